package com.meituan.passport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.view.PassportToolbar;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;
import com.sankuai.meituan.navigation.NavigationController;

/**
 * The login page. It shows the recommend (returning user) login when a recent user may log in
 * again, else the SMS login; the pages switch through NavigationController on the fragment
 * container. The nested classes are the click targets the page's dispatchers cast to.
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
        manager.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            continueLogin();
        }
    }

    /** Shows the first login page. */
    public void continueLogin() {
        dismissLoading();
        RecommendUserManager.getInstance().initRecommendUserList();
        RecommendBean latest = RecommendUserManager.getInstance().getLatestUser();
        RecommendHelper helper = RecommendHelper.getInstance();
        if (latest != null && helper.shouldOpenRecommendLogin(false) && helper.shouldShowRecommendLogin(latest, false)) {
            helper.setRecommendMode(true);
            Fragment fragment = new RecommendLoginFragment();
            Bundle args = new Bundle();
            args.putParcelable("key.bundle.bean", latest);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            NavigationController.of(navigationTarget).navigate(LoginNavigateType.DynamicAccount.navigationId(), new Bundle());
        }
    }

    /** Leaves the recommend login for the page of the given login type. */
    public void switchLoginType(LoginRecord.LoginType type) {
        LoginNavigateType target = type == LoginRecord.LoginType.ACCOUNT
                ? LoginNavigateType.AccountPassword : LoginNavigateType.DynamicAccount;
        NavigationController.of(navigationTarget).navigate(target.navigationId(), new Bundle());
    }

    public void dismissLoading() {
        ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
    }

    public void closeLogin() {
        finishLogin();
    }

    public void finishLogin() {
        dismissLoading();
        finish();
    }

    /** The carrier pre-login ended (either way): the login page goes on. */
    public static void onPreLoginFinished(LoginActivity activity) {
        if (activity != null && !activity.isFinishing()) {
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
