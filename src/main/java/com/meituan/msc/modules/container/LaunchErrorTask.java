/*
 * Runs when a container fails to launch: it clears the loading UI, then either shows a toast with
 * the error code or builds and shows the error view, and then reports the launch result. The error
 * view is inflated once from a ViewStub and titled with the error code. An IMSCLoadErrorCustom
 * service can customise its texts. Its retry and close buttons are shown or hidden according to
 * the relaunchOnError intent extra. One error code opens an app upgrade page instead of showing
 * the view.
 */
package com.meituan.msc.modules.container;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.msc.common.utils.ToastUtils;
import com.meituan.msc.common.utils.UpgradeAppPageUtil;
import com.meituan.msc.lib.interfaces.IMSCLoadErrorCustom;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.List;
import java.util.Objects;

public final class LaunchErrorTask implements Runnable {

    public final ContainerController controller;
    public final String pagePath;
    public final int errorCode;
    public final Throwable cause;

    public LaunchErrorTask(ContainerController controller, String pagePath, int errorCode, Throwable cause) {
        this.controller = controller;
        this.pagePath = pagePath;
        this.errorCode = errorCode;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ContainerController controller = this.controller;
        String pagePath = this.pagePath;
        int errorCode = this.errorCode;
        Throwable cause = this.cause;
        Object[] args = {controller, pagePath, new Integer(errorCode), cause};
        ChangeQuickRedirect redirect = ContainerController.changeQuickRedirect;
        IMSCLoadErrorCustom errorCustom = null;
        // Each PatchProxy check lets a registered Robust patch run in place of the step it guards;
        // because the checks are nested, a patch can replace the whole task or just one inner
        // step, such as building the view.
        if (PatchProxy.isSupport(args, null, redirect, 2651878)) {
            PatchProxy.accessDispatch(args, null, redirect, 2651878);
        } else {
            MSCLogger.info("onLaunchError", "hideLoading");
            // These four steps run before the choice between toast and error view, so the loading
            // UI and the launch timeout are cleared whichever one is shown.
            controller.hideLoading();
            controller.hideSplashView();
            controller.removeLaunchTimeout();
            controller.activityContainer.onLaunchFailed();
            // In toast mode only a short toast with the error code appended is shown; no error
            // view is built and the launch result is not reported from here.
            if (controller.toastOnLaunchError) {
                ToastUtils.show("\u52a0\u8f7d\u6a21\u5757\u5931\u8d25, \u8bf7\u91cd\u8bd5:" + errorCode);
            } else {
                Object[] showArgs = {pagePath, new Integer(errorCode), cause};
                ChangeQuickRedirect showRedirect = ContainerController.changeQuickRedirect;
                if (PatchProxy.isSupport(showArgs, controller, showRedirect, 862939)) {
                    PatchProxy.accessDispatch(showArgs, controller, showRedirect, 862939);
                } else {
                    Object[] ensureArgs = {new Integer(errorCode)};
                    ChangeQuickRedirect ensureRedirect = ContainerController.changeQuickRedirect;
                    if (PatchProxy.isSupport(ensureArgs, controller, ensureRedirect, 263223)) {
                        PatchProxy.accessDispatch(ensureArgs, controller, ensureRedirect, 263223);
                    } else if (controller.errorView == null) {
                        ViewStub stub = (ViewStub) controller.findView(R.id.msc_error_release);
                        // Without the stub in the layout, errorView stays null, nothing is shown,
                        // and only the launch result is reported.
                        if (stub == null) {
                            MSCLogger.warn(controller.logTag, "ensureErrorView viewStub is null");
                        } else if ((controller.errorView = stub.inflate()) != null) {
                            Object[] textArgs = {new Integer(errorCode)};
                            ChangeQuickRedirect textRedirect = ContainerController.changeQuickRedirect;
                            if (PatchProxy.isSupport(textArgs, controller, textRedirect, 15911240)) {
                                PatchProxy.accessDispatch(textArgs, controller, textRedirect, 15911240);
                            } else {
                                TextView titleView = (TextView) controller.errorView.findViewById(R.id.msc_load_failed_title);
                                // The title reads label, colon, code; for example a label of Load
                                // failed with code 1001 gives Load failed:1001.
                                titleView.setText(String.format("%s:%s",
                                        controller.activity.getText(R.string.msc_load_failed_title),
                                        Integer.valueOf(errorCode)));
                                TextView subtitleView = (TextView) controller.errorView.findViewById(R.id.msc_load_failed_subtitle);
                                // Only the first IMSCLoadErrorCustom service registered for this
                                // appId is used; a null or empty list keeps the default texts.
                                List list = com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(IMSCLoadErrorCustom.class,
                                        controller.appId);
                                if (list != null && list.size() > 0) {
                                    errorCustom = (IMSCLoadErrorCustom) list.get(0);
                                }
                                if (errorCustom == null) {
                                    MSCLogger.info(controller.logTag, "IMSCLoadErrorCustom callback is null");
                                } else {
                                    String title = errorCustom.getTitle();
                                    // Empty custom texts are ignored, so a provider can replace
                                    // just the title or just the subtitle; a custom title still
                                    // gets the code appended.
                                    if (!TextUtils.isEmpty(title)) {
                                        titleView.setText(String.format("%s:%s", title, Integer.valueOf(errorCode)));
                                    }
                                    String subtitle = errorCustom.getSubtitle();
                                    if (!TextUtils.isEmpty(subtitle)) {
                                        subtitleView.setText(subtitle);
                                    }
                                }
                            }
                            // The int -1 is 0xFFFFFFFF, which gives an opaque white background.
                            controller.errorView.setBackgroundColor(-1);
                            Button retryButton = (Button) controller.errorView.findViewById(R.id.load_fail_retry_button);
                            Button closeButton = (Button) controller.errorView.findViewById(R.id.load_fail_close_button);
                            // The activity container gets the inflated view to adjust its layout
                            // before the buttons are wired.
                            controller.activityContainer.customErrorViewLayout(controller.errorView);
                            retryButton.setOnClickListener(new RetryOnErrorClickListener(controller));
                            closeButton.setOnClickListener(new CloseOnErrorClickListener(controller));
                            // RetryOnErrorClickListener sets relaunchOnError before relaunching.
                            // On a first failure, retry is therefore visible and close is hidden.
                            // After a retried launch fails again, retry is hidden and close is
                            // shown.
                            boolean relaunchOnError = controller.getIntent().getBooleanExtra("relaunchOnError", false);
                            // For a widget hosted in MSCWidgetFragment the retry button is hidden;
                            // other widget hosts follow relaunchOnError as pages do.
                            if (controller.isWidget()) {
                                boolean hideRetry;
                                if (controller.activityContainer instanceof MSCWidgetFragment) {
                                    Objects.requireNonNull((MSCWidgetFragment) controller.activityContainer);
                                    hideRetry = true;
                                } else {
                                    hideRetry = relaunchOnError;
                                }
                                retryButton.setVisibility(hideRetry ? View.GONE : View.VISIBLE);
                            } else {
                                retryButton.setVisibility(relaunchOnError ? View.GONE : View.VISIBLE);
                            }
                            // The close button is shown only when relaunchOnError is set, for
                            // widgets and pages alike.
                            closeButton.setVisibility(relaunchOnError ? View.VISIBLE : View.GONE);
                        }
                    }
                    View errorView = controller.errorView;
                    // errorView is null here only when the stub was missing or inflate returned
                    // null; then neither the view nor the upgrade page is shown.
                    if (errorView != null) {
                        // this error code sends the user to the upgrade page instead of the error view
                        if (errorCode == 112002) {
                            Object[] upgradeArgs = new Object[0];
                            ChangeQuickRedirect upgradeRedirect = ContainerController.changeQuickRedirect;
                            if (PatchProxy.isSupport(upgradeArgs, controller, upgradeRedirect, 3683527)) {
                                PatchProxy.accessDispatch(upgradeArgs, controller, upgradeRedirect, 3683527);
                            } else {
                                MSCLogger.info(controller.logTag, "showLaunchFailView startUpgradeAppPage");
                                String appName;
                                String appIcon;
                                // Name and icon come from the runtime's meta info once it is
                                // ready, otherwise from the appName and appIcon intent extras; the
                                // version is taken from meta info in both cases.
                                if (controller.runtime.metaInfoModule.isMetaInfoReady()) {
                                    appName = controller.runtime.metaInfoModule.getAppName();
                                    appIcon = controller.runtime.metaInfoModule.getIconPath();
                                } else {
                                    appName = controller.getStringExtra("appName");
                                    appIcon = controller.getStringExtra("appIcon");
                                }
                                UpgradeAppPageUtil.startUpgradeAppPage(controller.activity, controller.appId, appName,
                                        appIcon, controller.runtime.metaInfoModule.getVersion());
                            }
                        } else {
                            // Any other code shows the error view.
                            errorView.setVisibility(View.VISIBLE);
                            TextUtils.isEmpty(pagePath);
                        }
                    }
                }
                // The launch result is reported here whether or not an error view was available.
                controller.reportLaunchResult(controller.getLaunchResult());
            }
        }
    }
}
