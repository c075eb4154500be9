/*
 * Hosts the phone-binding flow. It reads the ticket, login type and request code from the intent,
 * registers three bind pages with the navigation controller, and opens either the operator bind
 * page or the SMS-code entry page first. The navigation listener resets the toolbar back arrow
 * each time one of these pages is shown. Both that arrow and the system back key go through the
 * same retain check: the first back on a page family shows a confirm dialog and clears that
 * family's flag, so a later back really leaves. The static bindPhoneStatus belongs to the whole
 * process, not to one activity; BindPhoneMobileIndexFragment writes it on resume and
 * isMobileInputBinding reads it.
 */
package com.meituan.passport.bindphone;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.BasePassportActivity;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.FragmentConfig;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportToolbar;
import com.sankuai.kga.R;
import com.sankuai.meituan.navigation.NavigationController;
import com.sankuai.meituan.navigation.common.NavigationInfo;
import com.sankuai.meituan.navigation.listener.NavigationTarget;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)   //表示 该注解用以 约束 API 的仅 限库群 内可见
public final class BindPhoneActivity extends BasePassportActivity
{
    public String ticket;
    public String loginType;
    public String currentPage;
    public int requestCode;
    /**
     * This value is shared by the whole process. It starts as "-999" and keeps the value from the
     * last setBindPhoneStatus call, even after this activity finishes.
     */
    public static String bindPhoneStatus = "-999";

    static {
        // The pages of the bind flow, as LoginActivity declares its own.
        NavigationController.addDestination(NavagateNode.BindDynamic.navigationId(),
                NavagateNode.BindDynamic.view(), BindPhoneMobileIndexFragment.class);
        NavigationController.addDestination(NavagateNode.BindDynamicVerify.navigationId(),
                NavagateNode.BindDynamicVerify.view(), DynamicBindPhoneFragment.class);
        NavigationController.addDestination(NavagateNode.BindChinaMobile.navigationId(),
                NavagateNode.BindChinaMobile.view(), BindPhoneOperatorFragment.class);
    }

    public static String getBindPhoneStatus() {
        return bindPhoneStatus;
    }

    /**
     * 判断是否是输入手机号绑定
     * @return false/true
     */
    public static boolean isMobileInputBinding() {
        // TextUtils.equals handles null, so a null status gives false. In the shown code, only
        // BindPhoneMobileIndexFragment.onResume writes the matching literal.
        if(TextUtils.equals(bindPhoneStatus, "输入手机号绑定")){
            return true;
        }else{
            return false;
        }
    }

    public static void setBindPhoneStatus(String bindPhoneStatus) {
        BindPhoneActivity.bindPhoneStatus = bindPhoneStatus;
    }

    public final void reportBackEvent(String viewId) {
        BabelLogger.logClick("返回", viewId);
    }

    /**
     * This runs on each navigation in fragmentContainer, because onCreate registers it. It rebinds
     * the toolbar back arrow for the page now shown. A page outside the three bind nodes keeps
     * whatever back action was set before.
     */
    public NavigationTarget navigationListener = new NavigationTarget() {
        @Override
        public void onNavigate(@NonNull final NavigationInfo info) {
            final NavagateNode node = NavagateNode.from(info.uri.toString());
            switch (node) {
                case BindDynamic:
                    // The two entry pages send back through the same retain flag that
                    // onBackPressed checks, so the arrow and the hardware key act alike.
                    toolbar.setBackNavigation(R.drawable.passport_actionbar_back, view -> {
                        if (showDynamicRetain) {
                            showRetainDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), node);
                            return;
                        }
                        reportBackEvent(node.view());
                        onBackPressed();
                    });
                    break;
                case BindChinaMobile:
                    toolbar.setBackNavigation(R.drawable.passport_actionbar_back, view -> {
                        if (showChinaMobileRetain) {
                            showRetainDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), node);
                            return;
                        }
                        reportBackEvent(node.view());
                        onBackPressed();
                    });
                    break;
                case BindDynamicVerify:
                    toolbar.setBackNavigation(R.drawable.passport_actionbar_back, view -> {
                        if (showDynamicRetain) {
                            showRetainDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2), Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), node);
                            return;
                        }
                        reportBackEvent(node.view());
                        // This steps back to the previous page in the container instead of
                        // finishing the activity, the same as onBackPressed does for this node.
                        NavigationController.of(fragmentContainer).goBack();
                    });
                    break;
                default:
                    break;
            }
            toolbar.setBackImageColor(Utils.getTextColor(BindPhoneActivity.this));
            toolbar.setMenuTextColor(Utils.getTextColor(BindPhoneActivity.this));
            if (PassportUIConfig.menuEnabled) {
                // The menu click only logs a back event; it adds no navigation.
                toolbar.setMenuClickListener(view -> reportBackEvent(node.view()));
            }
        }
    };

    public PassportToolbar toolbar;
    public View fragmentContainer;

    //是否展示弹窗标识
    public boolean showDynamicRetain;
    /**
     * Both flags start true in the constructor and are cleared by showRetainDialog.
     * showDynamicRetain covers the SMS entry page and the verify page together, so once the dialog
     * has shown on one of them, the other skips it.
     */
    public boolean showChinaMobileRetain;
    /** Back of the operator bind page asks before leaving (the retain dialog). */
    public boolean retainDialogEnabled;
    /** The page binds a new mobile by code (false once the phone of the device is bound). */
    public boolean bindMobile = true;

    /** The back click of a bind page of this activity. */
    public static final class BackHandler {
        public final BindPhoneActivity activity;

        public BackHandler(BindPhoneActivity activity) {
            this.activity = activity;
        }
    }

    /** Logs an action of the bind pages. */
    public static void logAction(BindPhoneActivity activity, String action) {
        // If activity is null, the action is logged with an empty page name instead of throwing.
        BabelLogger.logAction(action, activity == null ? "" : activity.getClass().getSimpleName());
    }

    public BindPhoneActivity() {
        showChinaMobileRetain = true;
        showDynamicRetain = true;
    }

    @Override
    public final void applyTheme() {
        // Device type 1 selects the elder theme; every other value gets the normal one.
        if (DeviceUtils.getDeviceType() == 1) {
            setTheme(R.style.BindPhoneThemeElder);
        } else {
            setTheme(R.style.BindPhoneThemeNormal);
        }
    }

    /**
     * The flag of the node's page family is cleared before the dialog shows, so each family shows
     * it at most once per activity instance. A second call for that family returns without showing
     * anything. A node outside the three bind nodes skips both checks and always shows the dialog.
     */
    public final void showRetainDialog(String tip, final String quitBtn, final NavagateNode node) {
        if (node == NavagateNode.BindChinaMobile) {
            if (showChinaMobileRetain) {
                showChinaMobileRetain = false;
            } else {
                return;
            }
        } else if (node == NavagateNode.BindDynamic || node == NavagateNode.BindDynamicVerify) {
            if (showDynamicRetain) {
                showDynamicRetain = false;
            } else {
                return;
            }
        }
        Utils.hideKeyboard(this);
        int layoutId = R.layout.passport_fragment_privacy_agreement_dialog;

        final String cancelBtn = Utils.getString(R.string.passport_bind_phone_retain_dialog_cancel_btn);
        ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.ConfirmDialogBuilder.create();
        builder.reset();
        builder.setMessage(tip);
        builder.setPositiveText(quitBtn);
        builder.setNegativeText(cancelBtn);
        // The positive button only reports the click; it adds no navigation.
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPageReporter.getInstance().reportRetainClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), quitBtn, node);
            }
        });
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPageReporter.getInstance().reportRetainClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), cancelBtn, node);
                // The retain flag was already cleared above, so this onBackPressed passes the
                // check and leaves the page.
                BindPhoneActivity.this.onBackPressed();
            }
        });
        builder.setStyle(2);
        builder.setLayout(layoutId);
        builder.applyCommonSettings();

        ConfirmDialog dialog = builder.build();
        // With cancelable set to false, the back key and touches outside the dialog do not dismiss
        // it; only its buttons act.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "quitAlertDialog");

        // The show is reported after show() is called, with loginType mapped to its name.
        LoginPageReporter.getInstance().reportRetainShow(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), node);
    }


    /**
     * 处理返回键
     */
    @Override
    public final void onBackPressed() {
        NavigationInfo info = NavigationController.of(fragmentContainer).getCurrent();
        // If there is no current page or target, back does nothing at all.
        if (info == null || info.getTarget() == null) {
            return;
        }
        if (NavagateNode.from(info.getTarget().toString()) == NavagateNode.BindDynamic) {
            if (showDynamicRetain) {
                showRetainDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), NavagateNode.BindDynamic);
                return;
            }
            // Leaving from the SMS entry page finishes through the base class and then turns OAuth
            // login off.
            super.onBackPressed();

            OauthLoginHelper.setOauthLoginEnabled(false);
            return;
        }
        if (NavagateNode.from(info.getTarget().toString()) == NavagateNode.BindDynamicVerify) {
            if (showDynamicRetain) {
                showRetainDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2), Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), NavagateNode.BindDynamicVerify);
                return;
            }
            // This goes back one page inside the container instead of closing the activity.
            NavigationController.of(fragmentContainer).goBack();
            return;
        }

        // Any other page, including the operator bind page, uses the operator retain flag.
        if (showChinaMobileRetain) {
            showRetainDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), NavagateNode.BindChinaMobile);
            return;
        }
        super.onBackPressed();

        OauthLoginHelper.setOauthLoginEnabled(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.registerPage(this);
        // A failed initParams has already called finish, so no layout, listener or first page is
        // set up.
        if (!initParams()) {
            return;
        }
        setContentView(R.layout.passport_activity_login_navigation_bindphone);
        initView();
        // initView must run first so that fragmentContainer is set. This registration comes before
        // switchToFirstFragment so the listener is in place when the first page opens.
        NavigationController.of(fragmentContainer).register(navigationListener);

        switchToFirstFragment();
    }

    /** False when the page cannot open (no ticket): it is then finished. */
    private boolean initParams() {
        if (getIntent() == null) {
            finish();
            return false;
        }
        ticket = getIntent().getStringExtra("ticket");
        currentPage = getIntent().getStringExtra("currentPage");
        loginType = getIntent().getStringExtra("loginType");
        // 101155 is used when the intent has no "code" extra.
        requestCode = getIntent().getIntExtra("code", 101155);

        //埋点
        LoginPageReporter.getInstance().reportPageOpen(this, loginType, "-999", requestCode);

        // The page open is reported before this check, so an intent without a ticket is still
        // reported and then finished.
        if (TextUtils.isEmpty(ticket)) {
            finish();
            return false;
        }
        return true;
    }

    private void initView() {
        toolbar = (PassportToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        fragmentContainer = findViewById(R.id.fragment_container);
    }

    /**
     * 跳转至某个Fragment
     */
    private void switchToFirstFragment() {
        PathRecord.PathNode node = getNavigateNodes();
        if (node == null) {
            return;
        }
        LogUtils.log("switchToFirstFragment", "node:" + node.uniqueCode(), "");
        FragmentConfig config = new FragmentConfig();
        config.setTicket(ticket);
        Bundle args = config.build();
        args.putString("currentPage", currentPage);
        args.putString("loginType", loginType);
        // The first page gets the same ticket, currentPage and loginType that this activity read
        // from its intent.
        switch (node) {
            case DYNAMIC:
                // resetSmsState is called only on the SMS path, never before the operator page.
                DynamicBindPhoneFragment.resetSmsState();
                Utils.navigateTo(this, NavagateNode.BindDynamic.navigationId(), args);
                break;
            case CHINA_MOBILE:
                Utils.navigateTo(this, NavagateNode.BindChinaMobile.navigationId(), args);
                break;
        }
    }

    /**
     * 选择首个展示的绑定页面
     */
    private PathRecord.PathNode getNavigateNodes() {
        PathRecord.PathNode navigateNodes;

        boolean isOneKeyLoginEnabled = PluginRegistry.getInstance().getLoginPlugin().isEnabled();
        // The operator page is chosen only when ActivityResultHelper reports support and the login
        // plugin is disabled. For example, support with the plugin enabled gives DYNAMIC.
        if (ActivityResultHelper.isChinaMobileSupported() && !isOneKeyLoginEnabled) {
            navigateNodes = PathRecord.PathNode.CHINA_MOBILE;
        } else {
            navigateNodes = PathRecord.PathNode.DYNAMIC;
        }
        return navigateNodes;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    /** Navigation click target of the bind-phone pages (ActionClickListener casts to it). */
    public static final class NavigationListener {
        public final BindPhoneActivity outer;

        public NavigationListener(BindPhoneActivity activity) {
            this.outer = activity;
        }
    }

    /** Back click target of the bind-phone pages (the click dispatchers cast to it). */
    public static final class BackListener {
        public final BindPhoneActivity this$0;

        public BackListener(BindPhoneActivity activity) {
            this.this$0 = activity;
        }
    }
}
