/*
 * Handles passport API failures that need Yoda verification before a request can go on.
 * handleApiException takes a ticket and requestCode from the exception data, registers a
 * VerifyNetEnvPlugin and starts a YodaConfirmHelper. The helper's listener passes the outcome to
 * the subclass hooks (onYodaResult, onYodaError, onVerifyError) and to the first-verify or
 * second-verify reports. Errors that need no verification go to showError, which shows a toast.
 * The activity is held weakly and read through getActivity or showError, which give up when it is
 * gone; successful responses go straight to handleResponse.
 */
package com.meituan.passport.interfaces;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.exception.skyeyemonitor.module.FirstYodaVerify;
import com.meituan.passport.exception.skyeyemonitor.module.SecondYodaVerifyMonitor;
import com.meituan.passport.handler.YodaConfirmHelper;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.ScreenUtils;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * ticket验证失败，需要通过yoda进行验证，然后继续授权接口
 */
public abstract class PassportVerifyCallback<T> extends PassportBaseCallback<T> {

    /**
     * Static redirect; when PatchProxy accepts it for a method, accessDispatch runs instead of
     * that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A weak reference, so a pending callback does not keep the activity alive; it may read as
     * null later.
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * 用于上报的loginType
     */
    public String loginType;

    /**
     * Used only by the first-verify page report in trackVerifyResult.
     */
    public String action;

    /**
     * Set to true by the constructor and sent with every Yoda success and failure monitor report.
     */
    public boolean sceneEnabled;

    /**
     * sceneInfo must be non-null, because its loginType and action are read directly.
     */
    public PassportVerifyCallback(FragmentActivity activity, SceneInfo sceneInfo) {
        Object[] args = {activity, sceneInfo};
        ChangeQuickRedirect redirect = PassportVerifyCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15971886)) {
            PatchProxy.accessDispatch(args, this, redirect, 15971886);
            return;
        }
        this.sceneEnabled = true;
        this.activityRef = new WeakReference<>(activity);
        this.loginType = sceneInfo.loginType;
        this.action = sceneInfo.action;
    }

    @Override
    public void handleApiException(Call<T> call, @NonNull ApiException exception) {
        Object[] args = {call, exception};
        ChangeQuickRedirect redirect = PassportVerifyCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16313005)) {
            PatchProxy.accessDispatch(args, this, redirect, 16313005);
            return;
        }

        if (ExceptionClassifier.isYodaVerifyError(exception.code)) {
            FragmentActivity activity = getActivity();
            // When the activity is gone the error is dropped: no verification, no toast and no
            // report.
            if (activity == null) return;
            final ApiException apiException = exception;
            String ticket, requestCode;
            YodaUIConfig taskFlow = null;
            // For this code the data holds userTicket plus a query-style param string that carries
            // requestCode. This code also gets a confirm title, a toast and a full-screen setting.
            if (exception.code == 101157) {
                HashMap<String, String> map = Utils.getJsonValues(exception.data, "userTicket", "param");
                ticket =  map.get("userTicket");
                String param = map.get("param");
                // Prefixing "?" lets Uri read the bare string as a query: param
                // "requestCode=abc&x=1" becomes "?requestCode=abc&x=1" and yields "abc". A missing
                // param gives "?null" and a null requestCode.
                requestCode = Uri.parse("?" + param).getQueryParameter("requestCode");
                taskFlow = YodaUIConfig.create();
                taskFlow.setTitle(activity.getResources().getString(R.string.passport_confirm_title));
                taskFlow.setToast(activity.getResources().getString(R.string.passport_confirm_toast));
                // -1 keeps Yoda's default; 1 turns full screen on, and any other value turns it
                // off.
                int fullScreen = ScreenUtils.getFullScreenMode(activity, 2);
                if (fullScreen != -1) {
                    taskFlow.setFullScreenMode(fullScreen == 1);
                }
            } else {
                // Other verification codes keep ticket and requestCode under those two keys;
                // taskFlow stays null for them.
                HashMap<String, String> map = Utils.getJsonValues(exception.data, "ticket", "requestCode");
                ticket = map.get("ticket");
                requestCode = map.get("requestCode");
            }
            // 为yoda验证注册网络环境插件
            Object[] pluginArgs = new Object[0];
            ChangeQuickRedirect pluginRedirect = PassportVerifyCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(pluginArgs, this, pluginRedirect, 6899234)) {
                PatchProxy.accessDispatch(pluginArgs, this, pluginRedirect, 6899234);
            } else {
                // Set anew before every verification, replacing whatever net-env plugin the Yoda
                // manager held.
                YodaPluginManager.getInstance().setNetEnvPlugin(new VerifyNetEnvPlugin(this));
            }
            // Fixed for the whole flow: it routes every later report to either the first-verify or
            // the second-verify reporters.
            final boolean firstVerify = ExceptionClassifier.isFirstVerifyError(exception.code);
            // Records the triggering error code before Yoda starts; later calls record 1 for a
            // response, or the Yoda error code.
            trackVerifyResult(activity, firstVerify, exception.code);
            YodaConfirmHelper helper = new YodaConfirmHelper(activity);
            //initTask  设置uiconfig
            helper.setUiConfig(taskFlow);
            // Copied to a final local so the anonymous listener can capture it; for code 101157
            // this holds the userTicket value.
            final String userTicket = ticket;
            // requestCode may be null if the data lacked it; the listener covers Yoda's three
            // outcomes: response, error and cancel.
            helper.startConfirm(requestCode, new YodaResponseListener() {

                @Override
                public final void onYodaResponse(String reqcode, String response) {
                    // The subclass gets the result first, with the original exception and ticket,
                    // before anything is tracked or reported.
                    onYodaResult(apiException, reqcode, response, userTicket);
                    // Code 1 is tracked for every response, even an empty one that is then
                    // reported below as a failure.
                    trackVerifyResult(activity, firstVerify, 1);
                    // Only a non-empty response counts as success; an empty one is reported with
                    // code 1 and type no_response_code.
                    if (!TextUtils.isEmpty(response)) {
                        PassportVerifyCallback<T> callback = PassportVerifyCallback.this;
                        Object[] successArgs = {new Byte(firstVerify ? (byte) 1 : (byte) 0)};
                        ChangeQuickRedirect successRedirect = PassportVerifyCallback.changeQuickRedirect;
                        if (PatchProxy.isSupport(successArgs, callback, successRedirect, 16639481)) {
                            PatchProxy.accessDispatch(successArgs, callback, successRedirect, 16639481);
                        } else if (firstVerify) {
                            FirstYodaVerify.reportYodaVerifySuccess(callback.loginType, callback.sceneEnabled);
                        } else {
                            SecondYodaVerifyMonitor.reportSuccess(callback.loginType, callback.sceneEnabled);
                        }
                    } else {
                        reportVerifyResult(PassportVerifyCallback.this, firstVerify, 1, "没有responseCode", "no_response_code" );
                    }
                }

                @Override
                public final void onError(String reqCode, com.meituan.android.yoda.retrofit.Error error) {
                    // A null error is logged and counted as -999 in both the log and the reports.
                    LogUtils.log("PassportVerifyCallback.onFail",
                            "YodaVerificationHandler onError code = " + (error != null ? error.code : "-999")
                                    , "onError msg = " + (error != null ? error.message : "-999"));
                    // The error is passed on as is, so an override must accept null.
                    onYodaError(error);
                    int errorCode = (error != null ? error.code : -999);
                    trackVerifyResult(activity, firstVerify, errorCode);
                    // Type "failed" produces the event name first_yoda_verify_failed or
                    // second_yoda_verify_failed.
                    reportVerifyResult(PassportVerifyCallback.this, firstVerify, errorCode, "验证失败", "failed" );
                }

                @Override
                public final void onCancel(String reqCode) {
                    LogUtils.log("PassportVerifyCallback.onFail", "YodaVerificationHandler onCancel", "");
                    // Cancel hands the original exception to onVerifyError and reports code 0;
                    // unlike the other outcomes it makes no trackVerifyResult call.
                    onVerifyError(apiException);
                    reportVerifyResult(PassportVerifyCallback.this, firstVerify, 0, "取消验证", "cancel" );
                }
            });
        } else {
            // Risk-control denials are only logged; after that they are shown like any other
            // error.
            if (ExceptionClassifier.isRiskControlDenied(exception)) {
                LogUtils.log("PassportVerifyCallback.onFail", "isRickControlDenied", "");
            }
            // Errors that need no verification end here; showError is not final, so subclasses can
            // change how they appear.
            showError(call, exception);
        }
    }

    /**
     * Called for every Yoda response, empty or not, with the exception that started the flow and
     * the ticket taken from its data.
     */
    public abstract void onYodaResult(@NonNull ApiException e, String reqCode, String responseCode, String ticket);

    /**
     * Does nothing by default; error may be null.
     */
    public void onYodaError(com.meituan.android.yoda.retrofit.Error error) {
    }

    /**
     * Does nothing by default; in this class it is called only when the user cancels.
     */
    public void onVerifyError(@NonNull ApiException e) {
    }

    /**
     * Receives every successful Retrofit response by way of onResponse.
     */
    public abstract void handleResponse(Response response);

    /**
     * Returns null when no reference was set or the activity has been collected.
     */
    public final FragmentActivity getActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PassportVerifyCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14190169)) {
            return (FragmentActivity) PatchProxy.accessDispatch(args, this, redirect, 14190169);
        }
        WeakReference<FragmentActivity> ref = this.activityRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    /**
     * Shows the exception message as a toast, and does nothing once the activity is gone.
     */
    public void showError(Call<T> call, @NonNull ApiException exception) {
        Object[] args = {call, exception};
        ChangeQuickRedirect redirect = PassportVerifyCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16338866)) {
            PatchProxy.accessDispatch(args, this, redirect, 16338866);
            return;
        }
        WeakReference<FragmentActivity> ref = this.activityRef;
        if (ref != null) {
            FragmentActivity activity = ref.get();
            if (activity != null) {
                ToastUtils.makeToast(activity, exception.getMessage()).show();
            }
        }
    }

    /**
     * Final, so subclasses handle responses only through handleResponse.
     */
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        Object[] args = {call, response};
        ChangeQuickRedirect redirect = PassportVerifyCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14515969)) {
            PatchProxy.accessDispatch(args, this, redirect, 14515969);
            return;
        }
        handleResponse(response);
    }

    /**
     * A first verification is reported with loginType, action and code; a second one leaves out
     * action.
     */
    public final void trackVerifyResult(FragmentActivity activity, boolean firstVerify, int code) {
        Object[] args = {activity, new Byte(firstVerify ? (byte) 1 : (byte) 0), new Integer(code)};
        ChangeQuickRedirect redirect = PassportVerifyCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12034287)) {
            PatchProxy.accessDispatch(args, this, redirect, 12034287);
            return;
        }
        if (firstVerify) {
            LoginPageReporter.getInstance().reportFirstVerifyResult(activity, loginType, action, code);
        } else {
            LoginPageReporter.getInstance().reportSecondVerifyResult(activity, loginType, code);
        }
    }

    /**
     * Reads loginType and sceneEnabled from the given callback, so it must be non-null unless the
     * redirect takes the call. For example, firstVerify true with type "cancel" reports the event
     * first_yoda_verify_cancel.
     */
    public static void reportVerifyResult(PassportVerifyCallback callback, boolean firstVerify, int code, String msg, String type) {
        Object[] args = {new Byte(firstVerify ? (byte) 1 : (byte) 0), new Integer(code), msg, type};
        ChangeQuickRedirect redirect = PassportVerifyCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, callback, redirect, 6571511)) {
            PatchProxy.accessDispatch(args, callback, redirect, 6571511);
        } else if (firstVerify) {
            FirstYodaVerify.reportYodaVerifyFailure(code,
                    msg, callback.loginType, callback.sceneEnabled,
                    "first_yoda_verify_" + type);
        } else {
            SecondYodaVerifyMonitor.reportVerifyFailure(code,
                    msg, callback.loginType, callback.sceneEnabled,
                    "second_yoda_verify_" + type);
        }
    }
}
