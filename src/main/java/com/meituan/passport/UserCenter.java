package com.meituan.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The account state of the app: the signed-in user kept in local storage, login events for
 * listeners, and the cookie listeners of web pages that wait for a login.
 */
public final class UserCenter {
    /** The Intent action of the login page. */
    public static final String ACTION_LOGIN = "com.meituan.passport.action.LOGIN";
    private static final String PREFS = "passport_user_center";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static volatile UserCenter instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final PublishSubject<LoginEvent> loginEvents = PublishSubject.create();
    private final List<IUpdateCookieListener> cookieListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long passportInitTime = System.currentTimeMillis();
    private volatile User user;
    private volatile int loginType;

    public enum LoginEventType {
        login, logout, update
    }

    /** A change of the account: login, logout or an update of the user. */
    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;

        public LoginEvent(LoginEventType type, User user) {
            this.type = type;
            this.user = user;
        }
    }

    /** Why cookies are set for web pages. */
    public enum setCookieSceneType {
        login, logout, update
    }

    /** A web page that waits for the login cookies. */
    public interface IUpdateCookieListener {
        void updateCookie(List<Map<String, Object>> cookies);
    }

    private UserCenter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                user = gson.fromJson(json, User.class);
            } catch (RuntimeException e) {
                Log.e("UserCenter", "stored user unreadable", e);
            }
        }
        loginType = prefs.getInt(KEY_LOGIN_TYPE, 0);
    }

    public static UserCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCenter.class) {
                if (instance == null) {
                    instance = new UserCenter(context);
                }
            }
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public boolean isLogin() {
        User current = user;
        return current != null && !TextUtils.isEmpty(current.token);
    }

    public String getToken() {
        User current = user;
        return current == null ? null : current.token;
    }

    /** The user id, -1 when nobody is logged in. */
    public long getUserId() {
        User current = user;
        return current == null ? -1L : current.id;
    }

    /** How the user logged in (0 when nobody is logged in). */
    public int getLoginType() {
        return isLogin() ? loginType : 0;
    }

    public long getPassportInitTime() {
        return passportInitTime;
    }

    public Observable<LoginEvent> loginEventObservable() {
        return loginEvents.asObservable();
    }

    /**
     * Emits the user: at once when logged in, else after the login page that this opens on the
     * Activity has logged in; completes without a user on logout.
     */
    public Observable<User> userObservable(Activity activity) {
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                subscribeWithReference(UserCenter.this, activityRef, subscriber);
            }
        });
    }

    /** The body of userObservable: answers now, or waits for the next login event. */
    public static void subscribeWithReference(UserCenter userCenter, WeakReference<Activity> activityRef, Subscriber subscriber) {
        if (userCenter.isLogin()) {
            subscriber.onNext(userCenter.getUser());
            subscriber.onCompleted();
            return;
        }
        Subscription subscription = userCenter.loginEventObservable().subscribe(new SubscriberCallback(subscriber, 0));
        subscriber.add(subscription);
        Activity activity = activityRef.get();
        if (activity != null) {
            userCenter.startLoginActivity(activity);
        }
    }

    /** Hands a login event to a userObservable subscriber. */
    public static void dispatchLoginEvent(Subscriber subscriber, LoginEvent event) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        if (event.type == LoginEventType.login) {
            subscriber.onNext(event.user);
            subscriber.onCompleted();
        } else if (event.type == LoginEventType.logout) {
            subscriber.onCompleted();
        }
    }

    /** Opens the login page of the app. */
    public void startLoginActivity(Context from) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w("UserCenter", "no login page in this app");
            return;
        }
        from.startActivity(intent);
    }

    /** Stores the user of a finished login and tells listeners and waiting web pages. */
    public void loginSuccess(User newUser, int type) {
        boolean wasLogin = isLogin();
        user = newUser;
        loginType = type;
        prefs.edit().putString(KEY_USER, gson.toJson(newUser)).putInt(KEY_LOGIN_TYPE, type).apply();
        loginEvents.onNext(new LoginEvent(wasLogin ? LoginEventType.update : LoginEventType.login, newUser));
        postSetCookie(setCookieSceneType.login);
        keepRecommendUser(newUser, !wasLogin);
    }

    /**
     * Keeps the user in the recommend (returning user) list on a worker thread: a new login adds
     * it, an update of the logged-in user refreshes its entry (RecommendRunnable).
     */
    private void keepRecommendUser(User newUser, boolean newLogin) {
        final PassportManager manager = new PassportManager();
        manager.user = newUser;
        manager.initialized = newLogin;
        com.sankuai.android.jarvis.Jarvis.newThread("passport_recommend_user", new Runnable() {
            @Override
            public void run() {
                RecommendUserManager users = RecommendUserManager.getInstance();
                if (users.recommendUsers == null) {
                    users.initRecommendUserList();
                }
                new RecommendRunnable(manager).run();
            }
        }).start();
    }

    /** Logs out for the given reason code. */
    public void logout(int reason) {
        Log.i("UserCenter", "logout, reason " + reason);
        clearUser();
    }

    public void logout() {
        logout(0);
    }

    /** Logs out without asking the user, e.g. when a response says the session is over. */
    public void logoutWithoutCheck(LogoutInfo info, Runnable callback) {
        Log.i("UserCenter", "logout by " + (info == null ? "unknown" : info.source));
        clearUser();
        if (callback != null) {
            callback.run();
        }
    }

    private void clearUser() {
        if (user == null) {
            return;
        }
        User old = user;
        user = null;
        loginType = 0;
        prefs.edit().remove(KEY_USER).remove(KEY_LOGIN_TYPE).apply();
        loginEvents.onNext(new LoginEvent(LoginEventType.logout, old));
        postSetCookie(setCookieSceneType.logout);
    }

    private void postSetCookie(final setCookieSceneType scene) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applySetCookie(UserCenter.this, scene);
            }
        });
    }

    public void addUpdateCookieListener(IUpdateCookieListener listener) {
        if (listener != null && !cookieListeners.contains(listener)) {
            cookieListeners.add(listener);
        }
    }

    public void removeUpdateCookieListener(IUpdateCookieListener listener) {
        cookieListeners.remove(listener);
    }

    /** Gives the waiting web pages the account cookies (token and user id) of the scene. */
    public static void applySetCookie(UserCenter userCenter, setCookieSceneType scene) {
        List<Map<String, Object>> cookies = new ArrayList<>();
        User current = userCenter.user;
        if (scene != setCookieSceneType.logout && current != null) {
            cookies.add(cookie("token", current.token));
            cookies.add(cookie("userId", String.valueOf(current.id)));
        }
        for (IUpdateCookieListener listener : userCenter.cookieListeners) {
            listener.updateCookie(cookies);
        }
    }

    private static Map<String, Object> cookie(String name, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("value", value);
        return map;
    }
}
