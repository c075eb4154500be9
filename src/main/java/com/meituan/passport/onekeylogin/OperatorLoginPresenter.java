/*
 * Drives a one-tap carrier login for a VerifyCodeView and its Fragment. execute() reads the
 * carrier type code from the operator plugin, shows progress and hands a listener to
 * OperatorLoginUtil. On failure the listener hides progress, shows an error and reports to
 * analytics, LoginReporter and a per-carrier monitor; on success it hides progress and calls a
 * private step that packs the result into a OneKeyLoginModel and starts the matching
 * BaseLoginService. View updates are wrapped in Runnable classes and go through runIfAttached or
 * postIfAttached only when getView() is non-null, and destroy() clears the fragment that the
 * service setup uses.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.FeatureToggle;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ValueUtils;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.UnicomLoginMonitor;
import com.meituan.passport.interfaces.OperatorLoginListener;
import com.meituan.passport.login.fragment.presenter.RecommendContract;
import com.meituan.passport.login.fragment.presenter.VerifyCodePresenter;
import com.meituan.passport.login.fragment.presenter.VerifyCodeView;
import com.meituan.passport.onekeylogin.callback.LoginCallback;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogCenter;
import com.meituan.passport.onekeylogin.model.OneKeyLoginModel;
import com.meituan.passport.onekeylogin.service.MobileLoginService;
import com.meituan.passport.onekeylogin.service.TelecomLoginService;
import com.meituan.passport.onekeylogin.service.UnicomLoginService;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class OperatorLoginPresenter extends BasePresenter<VerifyCodeView> implements VerifyCodePresenter {
    /**
     * Shared patch hook for every method of this class, and also read by ActionRunnable,
     * ShowErrorRunnable, ShowMessageRunnable and TaskRunnable when they run presenter actions.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by loadSecurityPhone; it can stay null or empty when neither lookup has a number.
     */
    public String securityPhone;
    /**
     * Refreshed from the app-info plugin on each service login; when that plugin is absent, the
     * previous value, initially null, is passed to ValueUtils.sanitize as is.
     */
    public String appId;
    /**
     * Handed to the login service and to analytics; the login listener keeps only a weak reference
     * taken when execute() runs, and destroy() sets this field to null.
     */
    public Fragment fragment;
    /**
     * Taken from ContextHolder in the constructor rather than from the fragment; used to get
     * OperatorLoginUtil and the status strings in the analytics events.
     */
    public Context context;

    static {
        // Reports this class's id to PaladinReporter once, when the class is loaded.
        PaladinReporter.reportId(578924402999343980L);
    }

    public OperatorLoginPresenter(final Fragment fragment, final VerifyCodeView verifyCodeView) {
        // super(verifyCodeView) runs before the patch check, so the view is attached even when a
        // patch replaces the rest of the constructor.
        super(verifyCodeView);
        final Object[] args = {fragment, verifyCodeView};
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        // Robust hot-patch hook: an installed patch replaces the body
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1623514)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1623514);
            return;
        }
        this.fragment = fragment;
        context = ContextHolder.getContext();
    }

    /**
     * Takes the presenter as a parameter; the patch hook gets only message and code as arguments,
     * with the presenter passed as the instance.
     */
    public static void notifyLoginFail(final OperatorLoginPresenter presenter, final String message, final int n) {
        final Object[] args = {message, new Integer(n)};
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, presenter, changeQuickRedirect, 4950621)) {
            PatchProxy.accessDispatch(args, presenter, changeQuickRedirect, 4950621);
            return;
        }
        // Logs the current view and whether it is a RecommendContract.RecommendView before
        // anything is shown.
        final StringBuilder sb = new StringBuilder();
        sb.append("getView = ");
        sb.append(presenter.getView());
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("getView() = ");
        sb2.append(presenter.getView() instanceof RecommendContract.RecommendView);
        LogUtils.log("notifyLoginFail", sb.toString(), sb2.toString());
        // With no view nothing is shown; otherwise the tip runs through runIfAttached with the
        // carrier message and code unchanged.
        if (presenter.getView() != null) {
            presenter.runIfAttached(new ShowErrorRunnable(presenter, message, n));
        }
    }

    @Override
    public final void execute() {
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7341900)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7341900);
            return;
        }
        // The operator plugin may be absent, leaving the type code null; then no monitor branch
        // matches and the service login step finds no service and only logs.
        final OperatorLoginUtil instance = OperatorLoginUtil.getInstance(context);
        String intType = null;
        if (PluginRegistry.getInstance().getOperatorPlugin() != null) {
            intType = PluginRegistry.getInstance().getOperatorPlugin().getOperatorType();
            LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "currentOperator is: ", intType);
        }
        // Second patch hook covering only the show-progress step.
        final ChangeQuickRedirect startRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, startRedirect, 8181717)) {
            PatchProxy.accessDispatch(new Object[0], this, startRedirect, 8181717);
        } else if (getView() != null) {
            runIfAttached(new Runnable() {
                @Override
                public void run() {
                    getView().showProgress();
                }
            });
        }
        // intType is reassigned above, so the anonymous listener cannot capture it; this final
        // copy is what both callbacks read as the carrier type code.
        final String s = intType;
        instance.login(new OperatorLoginListener() {
            // Weak so the pending carrier call does not keep the fragment alive; each use re-reads
            // it and skips the report when it has been collected.
            public WeakReference<Fragment> fragmentRef = new WeakReference<Fragment>(fragment);
            // Set when the listener is created, just before login starts; both callbacks send now
            // minus this as time, e.g. started at 1000 and finished at 1450 gives 450 ms.
            public long startTime = System.currentTimeMillis();

            @Override
            public final void onFail(final int code, final String message) {
                // Extra console trace only when FeatureToggle is enabled; the LogUtils entry below
                // is written either way.
                if (FeatureToggle.isEnabled()) {
                    final PrintStream out = System.out;
                    final StringBuilder sb = new StringBuilder();
                    sb.append("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onFail[code:");
                    sb.append(code);
                    sb.append(":errorMsg:");
                    sb.append(message);
                    sb.append("]");
                    out.println(sb.toString());
                }
                LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "operator login fail", new StringBuilder().append("code is: ").append(code).append(", msg is: ").append(message).toString());
                final OperatorLoginPresenter presenter = OperatorLoginPresenter.this;
                final ChangeQuickRedirect failRedirect = OperatorLoginPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], presenter, failRedirect, 8128579)) {
                    PatchProxy.accessDispatch(new Object[0], presenter, failRedirect, 8128579);
                } else if (presenter.getView() != null) {
                    presenter.postIfAttached(new Runnable() {
                        @Override
                        public void run() {
                            presenter.getView().hideProgress();
                        }
                    });
                }
                AnalyticsHelper.reportClick(OperatorLoginPresenter.this.fragment, "b_w6b4hfry", "c_gdkxlx2v");
                // Code 102101 shows the fixed passport_tips_io_error string through
                // ShowMessageRunnable and drops the carrier message; every other code shows the
                // carrier message and code via notifyLoginFail.
                if (code == 102101) {
                    final Object[] messageArgs = {new Integer(R.string.passport_tips_io_error)};
                    final ChangeQuickRedirect messageRedirect = OperatorLoginPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(messageArgs, presenter, messageRedirect, 8668810)) {
                        PatchProxy.accessDispatch(messageArgs, presenter, messageRedirect, 8668810);
                    } else if (presenter.getView() != null) {
                        presenter.runIfAttached(new ShowMessageRunnable(presenter));
                    }
                } else {
                    notifyLoginFail(OperatorLoginPresenter.this, message, code);
                }
                final Fragment fragment = this.fragmentRef.get();
                if (fragment != null) {
                    // The reported name starts as the carrier name for the type code and is
                    // replaced by "-999" whenever the recommend switch is not off.
                    String userOperatorType = instance.getOperatorName(s);
                    if (!RecommendHelper.getInstance().isRecommendOff()) {
                        userOperatorType = "-999";
                    }
                    // The operator event is skipped in recommend mode, but the failure itself is
                    // reported whenever the fragment is still reachable.
                    if (!RecommendHelper.getInstance().isRecommendMode()) {
                        LoginReporter.getInstance().reportOperator(fragment.getActivity(), userOperatorType, "login");
                    }
                    LoginReporter.getInstance().reportLoginFailure(fragment.getActivity(), code, userOperatorType, "login");
                }
                // "0" is China Telecom, "1" is China Mobile
                if (TextUtils.equals(s, "0")) {
                    // Each known type code sends the error code and carrier message to its own
                    // monitor; a code outside "0", "1" and "2", null included, reports to none.
                    final Object[] monitorArgs = {new Integer(code), message};
                    final ChangeQuickRedirect monitorRedirect = ChinaTelecomLoginMonitor.changeQuickRedirect;
                    if (PatchProxy.isSupport(monitorArgs, null, monitorRedirect, 6458458)) {
                        PatchProxy.accessDispatch(monitorArgs, null, monitorRedirect, 6458458);
                    } else {
                        final HashMap<String, Object> failInfo = new HashMap<String, Object>();
                        failInfo.put("code", code);
                        failInfo.put("message", message);
                        MonitorReporter.report(ChinaTelecomLoginMonitor.getModuleName(),
                                ChinaTelecomLoginMonitor.getBizName(),
                                "chinatelecom_login_get_token_failed", "\u83b7\u53d6 token \u5931\u8d25", failInfo);
                    }
                } else if (TextUtils.equals(s, "1")) {
                    final Object[] monitorArgs = {new Integer(code), message};
                    final ChangeQuickRedirect monitorRedirect = ChinaMobileLoginMonitor.changeQuickRedirect;
                    if (PatchProxy.isSupport(monitorArgs, null, monitorRedirect, 547661)) {
                        PatchProxy.accessDispatch(monitorArgs, null, monitorRedirect, 547661);
                    } else {
                        final HashMap<String, Object> failInfo = new HashMap<String, Object>();
                        failInfo.put("code", code);
                        failInfo.put("message", message);
                        MonitorReporter.report(ChinaMobileLoginMonitor.getModuleName(),
                                ChinaMobileLoginMonitor.getBizName(),
                                "chinamobile_login_get_token_failed", "\u83b7\u53d6 token \u5931\u8d25", failInfo);
                    }
                } else if (TextUtils.equals(s, "2")) {
                    final Object[] monitorArgs = {new Integer(code), message};
                    final ChangeQuickRedirect monitorRedirect = UnicomLoginMonitor.changeQuickRedirect;
                    if (PatchProxy.isSupport(monitorArgs, null, monitorRedirect, 1260020)) {
                        PatchProxy.accessDispatch(monitorArgs, null, monitorRedirect, 1260020);
                    } else {
                        final HashMap<String, Object> failInfo = new HashMap<String, Object>();
                        failInfo.put("code", code);
                        failInfo.put("message", message);
                        MonitorReporter.report(UnicomLoginMonitor.getBizName(), UnicomLoginMonitor.getEventName(),
                                UnicomLoginMonitor.getEventName() + "_get_token_failed",
                                "\u83b7\u53d6 token \u5931\u8d25", failInfo);
                    }
                }
                // Duration event sent on every failure: result 0, the localized fail status and
                // the type code, which can be null.
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("time", System.currentTimeMillis() - this.startTime);
                hashMap.put("result", 0);
                hashMap.put("status", context.getResources().getString(R.string.passport_return_fail));
                hashMap.put("operator_type", s);
                final Fragment fragment2 = this.fragmentRef.get();
                if (fragment2 != null) {
                    AnalyticsHelper.reportEvent(fragment2, "b_0d3ud55g", "c_lfb1eao8", hashMap);
                }
            }

            @Override
            public final void onSuccess(final OperatorLoginListener.UMCLoginResultBean umcLoginResultBean) {
                if (FeatureToggle.isEnabled()) {
                    final PrintStream out = System.out;
                    final StringBuilder sb = new StringBuilder();
                    sb.append("LoginActivity-->MobileOperatorLoginPresenter:triggerLogin:onSuccess[");
                    sb.append(umcLoginResultBean);
                    sb.append("]");
                    out.println(sb.toString());
                }
                LogUtils.log("MobileOperatorLoginPresenter.triggerLogin", "operator login succeed", umcLoginResultBean.toString());
                final OperatorLoginPresenter presenter = OperatorLoginPresenter.this;
                final ChangeQuickRedirect successRedirect = OperatorLoginPresenter.changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], presenter, successRedirect, 8990579)) {
                    PatchProxy.accessDispatch(new Object[0], presenter, successRedirect, 8990579);
                } else if (presenter.getView() != null) {
                    // ActionRunnable type 0 hides progress; it is requested before the service
                    // step, so the spinner goes away even when no service matches the type code.
                    presenter.runIfAttached(new ActionRunnable(presenter, 0));
                }
                OperatorLoginPresenter.this.triggerLoginWithMeituan(umcLoginResultBean, s);
                // Same fields as the failure event but with result 1 and the success status; the
                // time also covers the service setup that just ran.
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("time", System.currentTimeMillis() - this.startTime);
                hashMap.put("result", 1);
                hashMap.put("status", context.getResources().getString(R.string.passport_return_success));
                hashMap.put("operator_type", s);
                final Fragment fragment = this.fragmentRef.get();
                if (fragment != null) {
                    AnalyticsHelper.reportEvent(fragment, "b_0d3ud55g", "c_lfb1eao8", hashMap);
                }
            }
        });
    }

    /**
     * Turns a carrier result into a service login: picks the service for the type code, fills a
     * OneKeyLoginModel and starts it with callbacks bound to this presenter's fragment.
     */
    private void triggerLoginWithMeituan(final OperatorLoginListener.UMCLoginResultBean umcLoginResultBean, final String str) {
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{umcLoginResultBean, str}, this, changeQuickRedirect, 2063392)) {
            PatchProxy.accessDispatch(new Object[]{umcLoginResultBean, str}, this, changeQuickRedirect, 2063392);
            return;
        }
        BaseLoginService umcLoginService = null;
        // Type codes "1", "0" and "2" each map to one service class; any other value, null
        // included, ends in the log below with no login started.
        if (TextUtils.equals(str, "1")) {
            umcLoginService = new MobileLoginService();
        } else if (TextUtils.equals(str, "0")) {
            umcLoginService = new TelecomLoginService();
        } else if (TextUtils.equals(str, "2")) {
            umcLoginService = new UnicomLoginService();
        }
        if (umcLoginService == null) {
            LogUtils.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "umcService is null", "");
            return;
        }
        final ChangeQuickRedirect appIdRedirect = OperatorLoginPresenter.changeQuickRedirect;
        // Patch hook for the appId lookup alone.
        if (PatchProxy.isSupport(new Object[0], this, appIdRedirect, 5792114)) {
            PatchProxy.accessDispatch(new Object[0], this, appIdRedirect, 5792114);
        } else if (PluginRegistry.getInstance().appInfoPlugin != null) {
            appId = PluginRegistry.getInstance().appInfoPlugin.getAppId();
        }
        final OneKeyLoginModel model = new OneKeyLoginModel();
        // Every value goes through ValueUtils.sanitize before the model reaches the service;
        // authCode comes from the result's uniqueId, and accessCode reuses the already sanitized
        // token.
        model.accessToken = ValueUtils.sanitize(umcLoginResultBean.accessToken);
        model.refreshToken = ValueUtils.sanitize(umcLoginResultBean.refreshToken);
        model.phone = ValueUtils.sanitize(umcLoginResultBean.phone);
        model.authCode = ValueUtils.sanitize(umcLoginResultBean.uniqueId);
        // The telecom login reads the carrier token as the access code.
        model.accessCode = model.accessToken;
        model.appId = ValueUtils.sanitize(appId);
        model.operatorType = ValueUtils.sanitize(str);
        // All wiring happens before start(): the model, the fragment, a LoginCallback labelled
        // with the carrier name, and a LoginFailureHandler holding this presenter and the type
        // code.
        umcLoginService.setModel(model);
        umcLoginService.setFragment(fragment);
        umcLoginService.loginCallback = new LoginCallback(fragment, OperatorLoginUtil.getInstance(context).getOperatorName(str));
        umcLoginService.failureHandler = new LoginFailureHandler(this, str);
        umcLoginService.start();
    }

    @Override
    public final void destroy() {
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12981833)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12981833);
            return;
        }
        // Base cleanup runs first, then the fragment reference is dropped; the listener's weak
        // reference is separate and keeps pointing at the fragment until it is collected.
        super.destroy();
        fragment = null;
    }

    public final void loadSecurityPhone() {
        final ChangeQuickRedirect changeQuickRedirect = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1362815)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1362815);
            return;
        }
        // OperatorLoginCenter is asked first; a null or empty result falls back to the number held
        // by OperatorLoginDialogCenter.
        securityPhone = OperatorLoginCenter.INSTANCE.getChinaMobileSecurityPhone();
        if (TextUtils.isEmpty(securityPhone)) {
            securityPhone = OperatorLoginDialogCenter.INSTANCE.getSecurityPhone();
        }
        // Local copy read by the second patch hook and the display step; a patch registered here
        // takes over after the lookup and skips the display.
        final String securityPhone = this.securityPhone;
        final ChangeQuickRedirect changeQuickRedirect2 = OperatorLoginPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{securityPhone}, this, changeQuickRedirect2, 15465710)) {
            PatchProxy.accessDispatch(new Object[]{securityPhone}, this, changeQuickRedirect2, 15465710);
            return;
        }
        // The number, possibly still null or empty, is shown through TaskRunnable type 0, which
        // calls the view's showMessage.
        if (getView() != null) {
            runIfAttached(new TaskRunnable(this, securityPhone, 0));
        }
    }
}
