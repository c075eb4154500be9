/*
 * Tracks, reports and logs a failed one-key operator login, and always returns false. handleError
 * looks up the operator name through OperatorLoginUtil and tells the owning OperatorLoginPresenter
 * about the failure for most codes. It sends a module-view event through an inlined LoginReporter
 * body, reports to LoginPageReporter for codes outside 401–405, and then routes the error to the
 * carrier monitor that operatorType selects. Several steps first ask PatchProxy whether a patch
 * exists; when one does, the patched implementation runs instead of the inline body.
 */
package com.meituan.passport.onekeylogin;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.FeatureToggle;
import com.meituan.passport.converter.DynamicLoginTarget;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileLoginReport;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTelecomLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.UnicomLoginMonitor;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginReporter;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class LoginFailureHandler implements DynamicLoginTarget {
    public final String operatorType;
    public final OperatorLoginPresenter presenter;


    @Override
    public final boolean handleError(ApiException error, boolean retry) {
        String operatorName = OperatorLoginUtil.getInstance(presenter.context).getOperatorName(operatorType);
        if (!RecommendHelper.getInstance().isRecommendOff()) {
            // Unless recommend is switched off, the name looked up above is discarded and the
            // literal "-999" is reported in its place.
            operatorName = "-999";
        }

        // Stays empty; it reaches the log only when error is null.
        String message = "";

        // Code 2 only records a view here and skips the presenter notice and the module event; the
        // later blocks still run for it because 2 is below 401.
        if (error != null && error.code == 2) {
            AnalyticsHelper.trackView(presenter.fragment, "b_w6b4hfry", "c_gdkxlx2v");
        } else if (error != null) {
            if (FeatureToggle.isEnabled()) {
                System.out.println("LoginActivity-->MobileOperatorLoginPresenter:triggerLoginWithMeituan:failed" + error);
            }
            // Code 101235 is still reported below, but the presenter is not told of the failure.
            if (error.code != 101235) {
                OperatorLoginPresenter.notifyLoginFail(presenter, error.getAllMessage(), error.code);
            }

            if (presenter.fragment != null) {
                LoginReporter reporter = LoginReporter.getInstance();
                FragmentActivity activity = presenter.fragment.getActivity();
                int code = error.code;
                Object[] objArr = {activity, new Integer(code)};
                ChangeQuickRedirect changeQuickRedirect2 = LoginReporter.changeQuickRedirect;
                // This branch and the next are the body of a LoginReporter method, placed inline;
                // a registered patch replaces them, otherwise the event is sent only outside
                // recommend mode.
                if (PatchProxy.isSupport(objArr, reporter, changeQuickRedirect2, 9805671)) {
                    PatchProxy.accessDispatch(objArr, reporter, changeQuickRedirect2, 9805671);
                } else if (!RecommendHelper.getInstance().isRecommendMode()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("result", code); map.put("status", "一键登录");
                    map.put("type", "登录");
                    // With no operator provider, operator_type is sent as an empty string rather
                    // than left out.
                    if (PluginRegistry.getInstance().operatorProvider != null) {
                        map.put("operator_type", PluginRegistry.getInstance().operatorProvider.getOperatorType());
                    } else {
                        map.put("operator_type", "");
                    }
                    map.put("pagekey", "c_lfb1eao8");
                    AnalyticsHelper.trackModuleView(activity, "b_group_p25cisyq_mv", "c_lfb1eao8", map);
                }
            }
        }

        if (error != null && presenter.fragment != null) {
            //not 401 - 405
            if (error.code < 401
                    || error.code > 405) {
                LoginPageReporter.getInstance().reportLoginFailed(presenter.fragment.getActivity(), error.code, operatorName, "-999");
            }

            // Because && binds tighter than ||, the 121048, 101157 and ignored-code exclusions
            // apply only to codes above 405; any code below 401, such as 2, is always reported
            // here.
            if ((error.code < 401 || error.code > 405
                    && error.code != 121048 && error.code != 101157 && !ExceptionClassifier.isIgnoredCode(error.code))) {
                LoginPageReporter.getInstance().reportClickLoginFailed(presenter.fragment.getActivity(), operatorName, "-999", error.code);
            }
        }

        //not 401 - 405
        if (error != null && (error.code < 401
                || error.code > 405)) {
            Object[] objArr = {error, operatorType};
            ChangeQuickRedirect changeQuickRedirect2 = OperatorLoginPresenter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, presenter, changeQuickRedirect2, 12764553)) {
                PatchProxy.accessDispatch(objArr, presenter, changeQuickRedirect2, 12764553);
            } else {
                // Codes 101144 and 101135 go to the carrier's reportPassportException with built
                // parameters; every other code goes to that carrier's generic other-error report.
                boolean expectedError = error.code == 101144 || error.code == 101135;
                // report to the monitor of the carrier selected by operatorType
                switch (operatorType) {
                    case "0":
                        if (expectedError) {
                            ChinaMobileLoginReport.reportPassportException(ChinaMobileLoginReport.buildErrorParams(error));
                        } else {
                            ChinaMobileLoginReport.reportLoginOther(error);
                        }
                        break;
                    case "1":
                        if (expectedError) {
                            UnicomLoginMonitor.reportPassportException(UnicomLoginMonitor.buildErrorMap(error));
                        } else {
                            UnicomLoginMonitor.reportOther(error);
                        }
                        break;
                    case "2":
                        if (expectedError) {
                            ChinaTelecomLoginMonitor.reportPassportException(ChinaTelecomLoginMonitor.buildErrorMap(error));
                        } else {
                            ChinaTelecomLoginMonitor.reportOtherError(error);
                        }
                        break;
                    // An operatorType other than "0", "1" or "2" reports to no monitor.
                    default:
                        break;
                }
            }
        }

        // Runs on every call, including a null error, in which case the empty message is written.
        LogUtils.log("com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter.triggerLoginWithMeituan", "login failed", error != null ? error.toString() : message);
        return false;

    }

    public LoginFailureHandler(OperatorLoginPresenter presenter, String operatorType) {
        this.presenter = presenter;
        this.operatorType = operatorType;

    }


}
