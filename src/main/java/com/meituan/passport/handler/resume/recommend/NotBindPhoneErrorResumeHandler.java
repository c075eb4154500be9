/*
 * Handles a not-bound-phone error in recommend mode by opening an H5 page for binding or
 * recommended login, then waits for that page's broadcast result before finishing.
 * handleResumeError picks the page URL from the parsed error data and builds its query parameters
 * with buildH5Params. It then registers a one-shot LoginEventBus callback on the shared
 * UserIdBindMobileBroadcastReceiver, hides the progress dialog and returns resultSubject. The
 * callback decodes the H5 JSON, acts on bindPhoneType or refreshUserState, completes resultSubject
 * and unregisters itself. Other errors, or any error outside recommend mode, pass through
 * unchanged.
 */
package com.meituan.passport.handler.resume.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.passport.LoginEventBus;
import com.meituan.passport.PassportErrorCodes;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.api.webapi.BindPhoneVerifyUrls;
import com.meituan.passport.api.webapi.RecommendWebUrls;
import com.meituan.passport.converter.LoginSuccessCallback;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelRecorder;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindPhoneH5Result;
import com.meituan.passport.handler.resume.recommend.data.NotBindPhoneErrorData;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.pojo.User;
import com.meituan.passport.recommend.RecommendLoginReceiverManager;
import com.meituan.passport.recommend.UserIdBindMobileBroadcastReceiver;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class NotBindPhoneErrorResumeHandler<T> extends ResumeHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2682720750139479141L);
    }

    /**
     * Returned to the caller while the H5 page is open; it emits no items and is completed by the
     * event callback only after the bind-mobile action is handled.
     */
    public PublishSubject<T> resultSubject;

    /**
     * Captured once at construction in recommend mode; this is the cached user deleted when the H5
     * page reports the account as unavailable.
     */
    public long userId;

    /**
     * Compared with 200 on bind success and forwarded to ErrorReporter.handleLoginSuccess.
     */
    public int loginType;

    /**
     * Receives the user from the H5 result on bind success; if it is a SuccessCallback, its
     * enabled flag is cleared first.
     */
    public LoginSuccessCallback successCallback;

    /**
     * Refreshed from LoginPageReporter each time an error is handled, and sent to the H5 page as
     * "preferStatus".
     */
    public String preferStatus;

    /**
     * 构造
     *
     * @param activity host activity
     */
    public NotBindPhoneErrorResumeHandler(FragmentActivity activity, int loginType, LoginSuccessCallback successCallback) {
        super(activity);
        Object[] objArr = {activity, loginType, successCallback};
        ChangeQuickRedirect changeQuickRedirect = NotBindPhoneErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7848746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7848746);
            return;
        }
        // Created before anything else, because handleResumeError returns this subject and the
        // event callback completes it.
        resultSubject = PublishSubject.create();
        this.loginType = loginType;
        this.successCallback = successCallback;
        final RecommendHelper recommendHelper = RecommendHelper.getInstance();
        if (recommendHelper.isRecommendMode()) {
            //获取userId
            userId = recommendHelper.getRecommendBean().userId;
        }
    }

    @Override
    public final Observable<T> handleResumeError(final ApiException exception, final FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect = NotBindPhoneErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9215837)) {
            return (Observable<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9215837);
        }
        LogUtils.log("NotBindPhoneErrorResumeHandler.errorResume",
                "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        final RecommendHelper recommendHelper = RecommendHelper.getInstance();
        // Outside recommend mode the error is re-emitted without refreshing preferStatus.
        if (! recommendHelper.isRecommendMode()) {
            return Observable.error(exception);
        }
        // Refreshed before buildH5Params reads it, so the page gets the current value; it is
        // updated even when the error is not handled below.
        preferStatus = LoginPageReporter.getInstance().getPreferStatus();
        // Only NOT_BIND_PHONE errors with data start the H5 flow, because the page parameters come
        // from that data.
        if (exception != null && exception.code == PassportErrorCodes.NOT_BIND_PHONE && !TextUtils.isEmpty(exception.data)) {
            LoginPageReporter.getInstance().reportNotBindPhone(activity);
            //跳转h5
            final NotBindPhoneErrorData notBindPhoneErrorData = Utils.parseErrorData(exception, NotBindPhoneErrorData.class);
            String baseUrl;
            // userstatus 100 or 128 opens a bind page with sceneType "noBindPhone": the verify URL
            // when needVerify is true, else the plain bind URL. Any other status opens the
            // recommended-login page. For example, status 128 with needVerify false opens
            // getBindPhoneUrl().
            if (notBindPhoneErrorData.userstatus == 100 || notBindPhoneErrorData.userstatus == 128) {
                if (notBindPhoneErrorData.needVerify) {
                    baseUrl = BindPhoneVerifyUrls.getUrl();
                } else {
                    baseUrl = RecommendWebUrls.getBindPhoneUrl();
                }
                Utils.openWebPage(activity, baseUrl,
                        buildH5Params("noBindPhone", notBindPhoneErrorData));
            } else {
                baseUrl = RecommendWebUrls.getRecommendLoginUrl();
                Utils.openWebPage(activity, baseUrl,
                        buildH5Params("recommendLogin", notBindPhoneErrorData));
            }
            LogUtils.log("NotBindPhoneErrorResumeHandler.errorResume", "baseUrl=" + baseUrl, "");
            // Registers the manager's receiver with the activity; that same receiver instance is
            // then the key for both registering and unregistering the callback below.
            RecommendLoginReceiverManager.getInstance().register(activity);
            final UserIdBindMobileBroadcastReceiver receiver = RecommendLoginReceiverManager.getInstance().getReceiver();
            LoginEventBus.getInstance().register(receiver, new LoginEventBus.LoginEventCallback() {
                @Override
                public final void onOtherIntent(Intent intent) {
                }
                @Override
                public final void onReceive(Intent intent) {
                    LogUtils.log("NotBindPhoneErrorResumeHandler.onReceive", "ACTION_PASSPORT_RECOMMEND_BIND_MOBILE", "");
                    // Only the bind-mobile action is processed. A missing extras bundle, a null
                    // "data" extra or malformed JSON all fall into the catch, which uses an empty
                    // BindPhoneH5Result so the branches below still run.
                    if (intent != null && intent.getAction() != null
                            && "KNB.Channel.Account.RecommendLogin.BindMobile".equals(intent.getAction())) {
                        //解析h5返回的json串
                        BindPhoneH5Result bindPhoneH5Result;
                        try {
                            bindPhoneH5Result = new Gson().fromJson(intent.getExtras().get("data").toString(), BindPhoneH5Result.class);
                        } catch (Throwable t) {
                            bindPhoneH5Result = new BindPhoneH5Result();
                            LogUtils.log("NotBindPhoneErrorResumeHandler.onReceive", "e = " + t.getMessage(), "");
                        }
                        LogUtils.log("NotBindPhoneErrorResumeHandler.onReceive", bindPhoneH5Result.toString(), "");
                        NotBindPhoneErrorResumeHandler<T> handler = NotBindPhoneErrorResumeHandler.this;
                        Object[] resultArgs = {activity, bindPhoneH5Result, exception};
                        ChangeQuickRedirect resultRedirect = NotBindPhoneErrorResumeHandler.changeQuickRedirect;
                        // Result handling runs inline and can be patched separately from the rest
                        // of the method.
                        if (PatchProxy.isSupport(resultArgs, handler, resultRedirect, 2746426)) {
                            PatchProxy.accessDispatch(resultArgs, handler, resultRedirect, 2746426);
                        } else if (!TextUtils.isEmpty(bindPhoneH5Result.bindPhoneType)) {
                            String bindPhoneType = bindPhoneH5Result.bindPhoneType;
                            BabelRecorder.record(bindPhoneType);
                            if (TextUtils.equals(bindPhoneType, String.valueOf(PassportErrorCodes.NORMAL_LOGIN))) {
                                RecommendHelper.getInstance().jumpToNormalLogin(activity);
                            } else if (TextUtils.equals(bindPhoneType, String.valueOf(PassportErrorCodes.HANDLE_ERROR))) {
                                ErrorReporter.handleError(activity, exception);
                            } else if (TextUtils.equals(bindPhoneType, String.valueOf(101000))) {
                                RecommendHelper.getInstance().showOtherLoginMethods(activity);
                            } else if (!TextUtils.equals(bindPhoneType, String.valueOf(PassportErrorCodes.USER_UNAVAILABLE_SECONDARY))
                                    && !TextUtils.equals(bindPhoneType, String.valueOf(PassportErrorCodes.USER_UNAVAILABLE))) {
                                if (TextUtils.equals(bindPhoneType, "bindPhoneSuccess")) {
                                    LoginPageReporter.getInstance().reportBindPhoneSuccess(activity);
                                    User user = bindPhoneH5Result.user;
                                    LoginSuccessCallback callback = handler.successCallback;
                                    if (callback != null) {
                                        try {
                                            // Any throwable from this block is logged and
                                            // swallowed, so handleLoginSuccess below still runs.
                                            if (callback instanceof SuccessCallback) {
                                                ((SuccessCallback) callback).enabled = false;
                                            }
                                            if (handler.loginType == 200) {
                                                ((DynamicAccountLoginFragment.LoginSuccessListener) null).onLoginSuccess(2, activity, true);
                                            } else {
                                                callback.onSuccess(user);
                                            }
                                        } catch (Throwable throwable) {
                                            LogUtils.log("NotBindPhoneErrorResumeHandler.copeWithH5Result",
                                                    "throwable = " + throwable.getMessage(), "");
                                        }
                                    }
                                    // Runs on every bind success, with or without a callback; the
                                    // user comes from the H5 JSON and is null if the page sent
                                    // none.
                                    ErrorReporter.handleLoginSuccess(user, activity, handler.loginType, 900, true);
                                }
                            } else {
                                RecommendHelper.getInstance().showOtherLoginMethods(activity);
                                RecommendUserManager.getInstance().deleteRecommendUser(handler.userId);
                            }
                        } else if (!TextUtils.isEmpty(bindPhoneH5Result.refreshUserState)) {
                            String refreshUserState = bindPhoneH5Result.refreshUserState;
                            BabelRecorder.record(refreshUserState);
                            if (TextUtils.equals(refreshUserState, String.valueOf(101000))) {
                                RecommendHelper.getInstance().showOtherLoginMethods(activity);
                            } else if (TextUtils.equals(refreshUserState, String.valueOf(PassportErrorCodes.USER_UNAVAILABLE_SECONDARY))
                                    || TextUtils.equals(refreshUserState, String.valueOf(PassportErrorCodes.USER_UNAVAILABLE))) {
                                RecommendHelper.getInstance().showOtherLoginMethods(activity);
                                RecommendUserManager.getInstance().deleteRecommendUser(handler.userId);
                            }
                        }
                        // Completed after whichever branch ran, so the caller's request ends
                        // without an error.
                        resultSubject.onCompleted();
                    }
                    // Unregisters after any delivered intent, matching or not, so the callback
                    // handles at most one delivery.
                    LoginEventBus.getInstance().unregister(receiver, this);
                }
            });
            // The progress dialog is hidden here because the flow now waits on the H5 page rather
            // than on a network call.
            ProgressDialogFragment.hideProgress(activity.getSupportFragmentManager());
            if (resultSubject != null) {
                return resultSubject.asObservable();
            }
            return Observable.error(exception);
        } else {
            return Observable.error(exception);
        }
    }

    /**
     * H5传参
     *
     * @param sceneType            场景类型
     * @param notBindPhoneErrorData notBindPhoneErrorData
     * @return 待h5传递参数
     */
    public final Map<String, String> buildH5Params(String sceneType, NotBindPhoneErrorData notBindPhoneErrorData) {
        Object[] objArr = {sceneType, notBindPhoneErrorData};
        ChangeQuickRedirect changeQuickRedirect = NotBindPhoneErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8425284)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8425284);
        }
        // For example, "recommendLogin" with userstatus 0 and needVerify true gives sceneType,
        // notitlebar=1, needVerify=true, unlockType=0, request_code, bindMobileLoginTicket and
        // preferStatus. "noBindPhone" with status 100 and needVerify false gives sceneType,
        // unlockType=100, ticket and preferStatus.
        Map<String, String> map = new HashMap<>();
        map.put("sceneType", sceneType);
        if (TextUtils.equals(sceneType, "recommendLogin")) {
            map.put("notitlebar", "1"); //去除头部
            map.put("needVerify", String.valueOf(notBindPhoneErrorData.needVerify));
        }
        map.put("unlockType", String.valueOf(notBindPhoneErrorData.userstatus));
        if (notBindPhoneErrorData.needVerify) {
            map.put("request_code", notBindPhoneErrorData.requestCode);
        }
        // Status 0 only occurs on the recommendLogin path, since the noBindPhone path requires 100
        // or 128; exactly one of the two tickets is sent.
        if (notBindPhoneErrorData.userstatus == 0) {
            map.put("bindMobileLoginTicket", notBindPhoneErrorData.bindMobileLoginTicket);
        } else {
            map.put("ticket", notBindPhoneErrorData.ticket);
        }
        map.put("preferStatus", preferStatus);
        return map;
    }

}
