package com.meituan.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.android.knb.listener.OnLoginListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.functions.Actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web login bridge (KNB LoginCallback): it subscribes to UserCenter.userObservable with a
 * TargetDispatcher around the page's callback, which must run once a user logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginBridgeTest {
    private Activity activity;
    private UserCenter userCenter;
    private final int[] calls = new int[1];
    private final OnLoginListener.CallBack callBack = new OnLoginListener.CallBack() {
        @Override
        public void onCall() {
            calls[0]++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        userCenter = UserCenter.getInstance(activity);
        userCenter.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static User user(long id) {
        User user = new User();
        user.id = id;
        user.token = "t" + id;
        return user;
    }

    /** Logged out: the login page opens, and the callback runs when that login finishes. */
    @Test
    public void callbackRunsAfterLoginPageLogsIn() {
        userCenter.userObservable(activity).subscribe(new TargetDispatcher(callBack, 10), Actions.empty());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UserCenter.ACTION_LOGIN, started.getAction());
        assertEquals(LoginActivity.class.getName(), activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals(0, calls[0]);

        userCenter.loginSuccess(user(7), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertTrue(userCenter.isLogin());
        assertEquals("t7", userCenter.getToken());
    }

    /** Logged in: the callback runs at once; a later logout does not run it again. */
    @Test
    public void callbackRunsAtOnceWhenLoggedIn() {
        userCenter.loginSuccess(user(8), 0);
        userCenter.userObservable(activity).subscribe(new TargetDispatcher(callBack, 10), Actions.empty());
        assertEquals(1, calls[0]);
        userCenter.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }

    /** The web logout bridge (logout with the page's reason): the user is gone and listeners hear it. */
    @Test
    public void logoutWithReasonClearsUserAndTellsListeners() {
        userCenter.loginSuccess(user(9), 0);
        final java.util.List<UserCenter.LoginEventType> events = new java.util.ArrayList<>();
        userCenter.loginEventObservable().subscribe(event -> events.add(event.type), Actions.empty());
        userCenter.logout(20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!userCenter.isLogin());
        assertTrue(events.contains(UserCenter.LoginEventType.logout));
    }
}
