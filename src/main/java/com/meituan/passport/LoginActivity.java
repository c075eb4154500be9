package com.meituan.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.login.fragment.LoginLoadingFragment;
import com.meituan.passport.login.fragment.MultipleRecommendFragment;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.unlock.UnlockReceiverManager;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.view.PassportToolbar;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;
import com.sankuai.meituan.navigation.NavigationController;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The login page. Where the SIM's carrier has a one-key login, it is prepared first (the loading
 * page shows meanwhile) and its dialog is shown over the login page once the masked phone is
 * known. The page shows the recommend (returning user) login when a recent user may log in again
 * (the list of them when there are several), else the SMS login; the pages switch through
 * NavigationController on the fragment container. The nested classes are the click targets the
 * page's dispatchers cast to.
 */
public class LoginActivity extends BaseLoginActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean loadingCancelled;
    public boolean preLoginAborted;
    public boolean preLoginIgnored;
    public boolean preLoginFinished;
    /** The activity the navigation belongs to, and its container view. */
    public Activity navigation;
    public View navigationTarget;
    public View navHost;
    public PassportToolbar manager;
    /** The masked phone of a successful carrier pre-login (the one-key login is offered). */
    public String securityPhone;

    static {
        NavigationController.addDestination(LoginNavigateType.DynamicAccount.navigationId(),
                LoginNavigateType.DynamicAccount.uri(), DynamicAccountLoginFragment.class);
        NavigationController.addDestination(LoginNavigateType.DynamicVerify.navigationId(),
                LoginNavigateType.DynamicVerify.uri(), DynamicLoginFragment.class);
        NavigationController.addDestination(LoginNavigateType.AccountPassword.navigationId(),
                LoginNavigateType.AccountPassword.uri(), AccountLoginFragment.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_login);
        manager = (PassportToolbar) findViewById(R.id.passport_toolbar);
        navigation = this;
        navigationTarget = findViewById(R.id.fragment_container);
        navHost = navigationTarget;
        // The web pages' account broadcasts reach this page while it is open.
        UnlockReceiverManager.getInstance().register(this);
        LoginEventBus.getInstance().register(UnlockReceiverManager.getInstance().getUnlockReceiver(), new AccountChannel(this));
        if (savedInstanceState == null) {
            startLogin();
        }
    }

    @Override
    protected void onDestroy() {
        UnlockReceiverManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * The web pages' account channel (UnlockBroadcastReceiver): a page that signed the user in
     * (SetUserInfo, extra "data": the user, or {"user": ...}) ends the login with that user; a
     * failed unlock (UnlockFail, "data": {"message": ...}) shows its message.
     */
    public static class AccountChannel implements LoginEventBus.LoginEventCallback, LoginEventBus.JsChannelManager {
        public final WeakReference<LoginActivity> activityRef;

        public AccountChannel(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private static JsonObject data(Intent intent) {
            Object data = intent.getExtras() == null ? null : intent.getExtras().get("data");
            try {
                JsonElement element = data == null ? null : new JsonParser().parse(data.toString());
                return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public void onSetUserInfo(Intent intent) {
            LoginActivity activity = activityRef.get();
            JsonObject data = data(intent);
            if (activity == null || data == null) {
                return;
            }
            User user = new Gson().fromJson(data.has("user") ? data.get("user") : data, User.class);
            if (user != null && !TextUtils.isEmpty(user.token)) {
                UserCenter.getInstance(activity).loginSuccess(user, 0);
                activity.finishLogin();
            }
        }

        @Override
        public void onUnlockFail(Intent intent) {
            LoginActivity activity = activityRef.get();
            JsonObject data = data(intent);
            if (activity != null && data != null && data.has("message")) {
                Toast.makeText(activity, data.get("message").getAsString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onReceive(Intent intent) {
        }

        @Override
        public void onOtherIntent(Intent intent) {
        }
    }

    /**
     * The start of the login: where the SIM's carrier has a one-key login (and the host allows
     * it), its switch config is fetched and handed to OperatorLoginUtil, whose client then looks
     * up the masked phone (PreLoginCallback ends the wait); else the login page shows at once.
     */
    public void startLogin() {
        final OperatorLoginUtil util = OperatorLoginUtil.getInstance(this);
        String type = util.getOperatorType();
        if (!PluginRegistry.getInstance().getLoginPlugin().isEnabled()
                || !"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            continueLogin();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new LoginLoadingFragment()).commitAllowingStateLoss();
        manager.setNavigationOnClickListener(new PassportClickListener(this, 0));
        final PreLoginCallback preLoginCallback = new PreLoginCallback(this);
        final SecurityPhoneListener phoneListener = new SecurityPhoneListener() {
            @Override
            public void onSuccess(final String phone) {
                runOnUiThread(() -> {
                    securityPhone = phone;
                    preLoginCallback.onSuccess(phone);
                });
            }

            @Override
            public void onFail(final int code, final String message) {
                runOnUiThread(() -> preLoginCallback.onFail(code, message));
            }
        };
        util.setStateListener(new OperatorLoginCenter.OperatorStateCallback() {
            @Override
            public void onSwitchClosed() {
                phoneListener.onFail(-1, "one-key login switched off");
            }

            @Override
            public void onClientInitFailed() {
                phoneListener.onFail(-1, "carrier client not set up");
            }

            @Override
            public void onClientInitialized() {
                OperatorLoginCenter.INSTANCE.markBegin();
                util.preLogin(new OperatorLoginCenter.PreLoginCallback(LoginActivity.this, util,
                        PluginRegistry.getInstance().getOperatorPlugin().getOperatorType(), phoneListener, LoginActivity.this));
            }
        });
        ApiServiceProvider.getApiService().loginConfig(ApiServiceProvider.getDeviceId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> util.getSwitchCallback().onSuccess(config),
                        error -> phoneListener.onFail(-1, error.getMessage()));
    }

    /** Shows the first login page, and the one-key login dialog over it when it is ready. */
    public void continueLogin() {
        dismissLoading();
        manager.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecommendUserManager.getInstance().initRecommendUserList();
        RecommendBean latest = RecommendUserManager.getInstance().getLatestUser();
        RecommendHelper helper = RecommendHelper.getInstance();
        if (latest != null && helper.shouldOpenRecommendLogin(false) && helper.shouldShowRecommendLogin(latest, false)) {
            helper.setRecommendMode(true);
            Fragment fragment = helper.canShowRecommend() ? new MultipleRecommendFragment() : new RecommendLoginFragment();
            Bundle args = new Bundle();
            args.putParcelable("key.bundle.bean", latest);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            NavigationController.of(navigationTarget).navigate(LoginNavigateType.DynamicAccount.navigationId(), new Bundle());
        }
        if (!TextUtils.isEmpty(securityPhone) && !loadingCancelled) {
            List<OperatorLoginDialogProvider> providers = ServiceLoaderManager.loadServices(
                    OperatorLoginDialogProvider.class, "passport.operatorlogin.dialog");
            if (!providers.isEmpty()) {
                providers.get(0).showOperatorLoginDialog(this, "login",
                        PluginRegistry.getInstance().getOperatorPlugin().getOperatorType());
            }
        }
    }

    /** Back first closes the one-key login dialog ("other login"), showing the page under it. */
    @Override
    public void onBackPressed() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(OperatorLoginDialogProvider.TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
            return;
        }
        super.onBackPressed();
    }

    /** Leaves the recommend login for the page of the given login type. */
    public void switchLoginType(LoginRecord.LoginType type) {
        LoginNavigateType target = type == LoginRecord.LoginType.ACCOUNT
                ? LoginNavigateType.AccountPassword : LoginNavigateType.DynamicAccount;
        NavigationController.of(navigationTarget).navigate(target.navigationId(), new Bundle());
    }

    public void dismissLoading() {
        ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
        // The loading page was closed by the user: the pre-login is no longer waited for.
        if (loadingCancelled && !preLoginFinished && !preLoginIgnored && !isFinishing()) {
            preLoginIgnored = true;
            continueLogin();
        }
    }

    public void closeLogin() {
        finishLogin();
    }

    public void finishLogin() {
        finish();
        dismissLoading();
    }

    /** The carrier pre-login ended (either way): the login page goes on. */
    public static void onPreLoginFinished(LoginActivity activity) {
        if (activity != null && !activity.isFinishing() && !activity.preLoginIgnored) {
            activity.preLoginFinished = true;
            activity.continueLogin();
        }
    }

    /** Result of the carrier pre-login. */
    public interface LoginCallback {
        void onSuccess(String data);

        void onFail(int status, String errorMessage);
    }

    /** Result of the masked phone number lookup. */
    public interface SecurityPhoneListener {
        void onSuccess(String securityPhone);

        void onFail(int code, String message);
    }

    /** Base of the click targets that act on the page. */
    public static class PageTarget {
        public final LoginActivity activity;
        public final LoginActivity this$0;

        public PageTarget(LoginActivity activity) {
            this.activity = activity;
            this.this$0 = activity;
        }
    }

    public static class LoginAction extends PageTarget {
        public LoginAction(LoginActivity activity) {
            super(activity);
        }
    }

    public static class NavCallback extends PageTarget {
        public NavCallback(LoginActivity activity) {
            super(activity);
        }
    }

    public static class CloseNavigationHandler extends PageTarget {
        public CloseNavigationHandler(LoginActivity activity) {
            super(activity);
        }
    }

    public static class BackNavigationHandler extends PageTarget {
        public BackNavigationHandler(LoginActivity activity) {
            super(activity);
        }
    }

    public static class CloseAndSwitchHandler extends PageTarget {
        public CloseAndSwitchHandler(LoginActivity activity) {
            super(activity);
        }
    }

    public static class CloseHandler extends PageTarget {
        public CloseHandler(LoginActivity activity) {
            super(activity);
        }
    }

    public static class SwitchHandler extends PageTarget {
        public SwitchHandler(LoginActivity activity) {
            super(activity);
        }
    }

    public static class ManagerHost extends PageTarget {
        public ManagerHost(LoginActivity activity) {
            super(activity);
        }
    }

    public static class AccountLoginPage extends PageTarget {
        public AccountLoginPage(LoginActivity activity) {
            super(activity);
        }
    }

    public static class ElderCloseListener extends PageTarget {
        public ElderCloseListener(LoginActivity activity) {
            super(activity);
        }
    }

    public static class NavigateListener extends PageTarget {
        public NavigateListener(LoginActivity activity) {
            super(activity);
        }
    }

    public static class CloseListener extends PageTarget {
        public CloseListener(LoginActivity activity) {
            super(activity);
        }
    }
}
