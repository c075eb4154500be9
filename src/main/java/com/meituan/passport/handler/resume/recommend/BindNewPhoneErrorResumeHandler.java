/*
 * Turns a phone-binding or third-party-binding mismatch error from a recommended-login request
 * into a confirmation dialog, and holds the request open until the user picks a button.
 * handleResumeError passes the error through unchanged unless four conditions hold: recommend mode
 * is on, the constructor bound a RecommendLoginFragment, the code is one of the two mismatch
 * codes, and the error carries data. When they hold, it parses the data and builds the dialog text
 * from the masked mobile and country code. It then shows the dialog on the UI thread through
 * TryLoginDialogRunnable and returns resultSubject, which either button completes. The primary
 * button switches the fragment to SMS-code login for the same mobile, and the secondary one jumps
 * to normal login.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.ClickRouter;
import com.meituan.passport.PassportErrorCodes;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.babel.BabelRecorder;
import com.meituan.passport.exception.monitor.MonitorReporter;
import com.meituan.passport.exception.skyeyemonitor.module.LoginProcessMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindNewPhoneData;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.login.fragment.presenter.SmsCodePresenter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Resume step meant for a RecommendLoginFragment host; with any other fragment it re-emits every
 * error it is given.
 */
public final class BindNewPhoneErrorResumeHandler<T> extends ResumeHandler<T> {

    /**
     * Checked at the top of every method: when PatchProxy.isSupport reports a patch, the call is
     * forwarded through accessDispatch and the local body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class load and reports a fixed id to PaladinReporter.
        com.meituan.android.paladin.PaladinReporter.reportId(4744166206390680884L);
    }

    /**
     * Set only by bindLoginFragment, and only when the host fragment is a RecommendLoginFragment;
     * while it is null, handleResumeError re-emits every error instead of showing the dialog.
     */
    public RecommendLoginFragment loginFragment;

    /**
     * Returned to the caller as the recovery stream; it never emits an item and is only completed
     * by a dialog button, so the caller sees completion instead of the original error.
     */
    public PublishSubject<T> resultSubject;

    /**
     * Read only for the third-party mismatch code, to choose the QQ or WeChat prefix of the title;
     * the two-argument constructor leaves it null.
     */
    public String thirdPartyType;

    /**
     * 构造
     *
     * @param activity host activity
     * @param fragment host fragment
     */
    public BindNewPhoneErrorResumeHandler(FragmentActivity activity,
                                          Fragment fragment) {
        super(activity);
        Object[] objArr = {activity, fragment};
        ChangeQuickRedirect changeQuickRedirect = BindNewPhoneErrorResumeHandler.changeQuickRedirect;
        // A patched constructor returns here, leaving resultSubject and loginFragment unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16674216)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16674216);
            return;
        }
        // The subject must exist before handleResumeError can return it.
        resultSubject = PublishSubject.create();
        bindLoginFragment(activity, fragment);
    }

    /**
     * Same setup as the two-argument constructor, plus the third-party type used when the title is
     * built.
     */
    public BindNewPhoneErrorResumeHandler(FragmentActivity activity, Fragment fragment, String thirdPartyType) {
        super(activity);
        Object[] objArr = {activity, fragment, thirdPartyType};
        ChangeQuickRedirect changeQuickRedirect = BindNewPhoneErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3740559)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3740559);
            return;
        }
        resultSubject = PublishSubject.create();
        bindLoginFragment(activity, fragment);
        this.thirdPartyType = thirdPartyType;
    }

    @Override
    public final Observable<T> handleResumeError(ApiException exception, final FragmentActivity activity) {
        Object[] objArr = {exception, activity};
        ChangeQuickRedirect changeQuickRedirect = BindNewPhoneErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16668159)) {
            return (Observable<T>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16668159);
        }
        LogUtils.log("BindNewPhoneErrorResumeHandler.errorResume",
                "exception = " + (exception != null ? exception.toString() : ""), "isMainThread = " + Utils.isMainThread());
        final RecommendHelper recommendHelper = RecommendHelper.getInstance();
        // Not in recommend mode, or no RecommendLoginFragment bound: nothing to recover, so the
        // error goes downstream as is.
        if (!recommendHelper.isRecommendMode() || loginFragment == null) {
            return Observable.error(exception);
        }
        // Both mismatch codes share the dialog flow; an error with empty data skips it, because
        // the dialog text comes from that data.
        if (exception != null && (exception.code == PassportErrorCodes.PHONE_BIND_MISMATCH
                || exception.code == PassportErrorCodes.THIRD_PARTY_BIND_MISMATCH)
                && !TextUtils.isEmpty(exception.data)) {
            final BindNewPhoneData newPhoneData = Utils.parseErrorData(exception, BindNewPhoneData.class);
            // The layout id is passed through PaladinReporter.reportValue, and its return value
            // becomes the dialog's custom layout below.
            int phoneErrorDialogResId = com.meituan.android.paladin.PaladinReporter.reportValue(R.layout.passport_recommend_center_dialog);
            final String phoneErrorOtherAction = Utils.getString(R.string.passport_recommend_login_other_login_methods);
            final String phoneErrorTry = Utils.getString(R.string.passport_recommend_login_try_dynamic_login);
            String phoneErrorTitle;
            final String payloadTag;

            String phone = newPhoneData.maskMobile;
            // Only a non-empty country code other than "86" is shown; for example, countryCode
            // "44" and maskMobile "555****12" become "+44 555****12".
            if (!TextUtils.isEmpty(newPhoneData.countryCode) && !TextUtils.equals("86", newPhoneData.countryCode)) {
                StringBuilder sb = new StringBuilder();
                sb.append("+");
                sb.append(newPhoneData.countryCode);
                sb.append(" ");
                sb.append(phone);
                phone = sb.toString();
            }
            // The phone mismatch uses the bind-already format. The third-party mismatch uses the
            // failure format, prefixed with QQ or WeChat according to thirdPartyType. payloadTag
            // labels the dialog in the BabelLogger show and click logs.
            if (exception.code == PassportErrorCodes.PHONE_BIND_MISMATCH) {
                phoneErrorTitle = String.format(Utils.getString(R.string.passport_recommend_dialog_bind_already), phone);
                payloadTag = "手机号绑定不一致弹窗";
            } else {
                phoneErrorTitle = String.format(Utils.getString(R.string.passport_recommend_dialog_wechat_qq_fail_prefix), phone);
                if (OauthLoginHelper.isQQ(thirdPartyType)) {
                    phoneErrorTitle = ("QQ" + phoneErrorTitle);
                } else {
                    phoneErrorTitle = ("微信" + phoneErrorTitle);
                }
                payloadTag = "三方绑定不一致弹窗";
            }
            ConfirmDialog.ConfirmDialogBuilder builder = ConfirmDialog.ConfirmDialogBuilder.create();
            builder.setContent(phoneErrorTitle);
            builder.setSecondaryText(phoneErrorOtherAction);
            // Cancel clicks go to ClickRouter, which is given this handler; the two button
            // listeners are set separately below.
            builder.setCancelListener(new ClickRouter(this, 5));
            builder.setSecondaryListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The pending request is completed before navigating away, so the caller sees
                    // completion rather than the mismatch error.
                    resultSubject.onCompleted();
                    LoginPageReporter.getInstance().reportDialogClick(activity, phoneErrorOtherAction);
                    RecommendHelper.getInstance().jumpToNormalLogin(activity);
                    BabelLogger.logDialogClick(payloadTag, "登录其他账号");
                }
            });
            builder.setPrimaryText(phoneErrorTry);
            builder.setPrimaryListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Completes the request, installs a new SmsCodePresenter on the fragment,
                    // fills its params with the mobile and country code from the error data plus
                    // the current recommend ticket, and runs it.
                    resultSubject.onCompleted();
                    LoginPageReporter.getInstance().reportDialogClick(activity, phoneErrorTry);
                    SmsCodePresenter presenter = new SmsCodePresenter(loginFragment, loginFragment);
                    RecommendLoginFragment fragment = loginFragment;
                    // loginFragment is a public field read again at click time, so it is
                    // null-checked before the presenter is assigned.
                    if (fragment != null) {
                        fragment.presenter = presenter;
                    }
                    RecommendMobileParams recommendMobileParams = new RecommendMobileParams(true);
                    LogUtils.log("BindNewPhoneErrorResumeHandler.errorResume", "newPhoneData.maskMobile = " + newPhoneData.maskMobile,
                            "newPhoneData.countryCode = " + newPhoneData.countryCode);
                    // Both params fields take values wrapped by ClickActionFactory.create.
                    recommendMobileParams.mobile = ClickActionFactory.create(new Mobile(newPhoneData.maskMobile, newPhoneData.countryCode));
                    recommendMobileParams.ticket = ClickActionFactory.create(RecommendHelper.getInstance().getTicket());
                    presenter.setParams(recommendMobileParams);
                    presenter.execute();
                    // Monitoring runs inline and can be patched separately. Otherwise it reports a
                    // "_change_code" event and marks SMS or voice login only when BabelRecorder
                    // holds a non-empty record at index 1.
                    Object[] monitorArgs = new Object[0];
                    ChangeQuickRedirect monitorRedirect = RecommendLoginMonitor.changeQuickRedirect;
                    if (PatchProxy.isSupport(monitorArgs, null, monitorRedirect, 5367326)) {
                        PatchProxy.accessDispatch(monitorArgs, null, monitorRedirect, 5367326);
                    } else if (!TextUtils.isEmpty(BabelRecorder.getRecord(1))) {
                        String eventName = RecommendLoginMonitor.getModuleName() + "_change_code";
                        Map<String, Object> extras = RecommendLoginMonitor.buildRecommendLoginMap(false);
                        MonitorReporter.report(RecommendLoginMonitor.getBizName(), RecommendLoginMonitor.getModuleName(),
                                eventName, "降级成验证码", extras);
                        BabelLogger.logEvent("biz_passport_recommend_login", extras, 0.0, extras);
                        RecommendLoginMonitor.setSmsVoiceLogin(true);
                    }
                    // The login failure is reported on every primary click, whether or not the
                    // event above was sent.
                    LoginProcessMonitor.reportLoginFailure();
                    BabelLogger.logDialogClick(payloadTag, "验证码登录");
                }
            });
            builder.setButtonMode(2);
            builder.setLayoutRes(phoneErrorDialogResId);
            builder.enableCustomLayout();
            ConfirmDialog dialog = builder.build();
            // Taps outside the dialog do not dismiss it.
            dialog.setOutsideCancelable(false);
            // Showing is posted to the UI thread because this method may run off the main thread,
            // as the log above records. The show is reported right away, without waiting for that
            // post.
            Utils.runOnUiThread(new TryLoginDialogRunnable(dialog, activity, payloadTag));
            LoginPageReporter.getInstance().reportDialogShow(activity);
            // resultSubject is null only when a patched constructor skipped its creation; in that
            // case the original error is re-emitted.
            if (resultSubject != null) {
                return resultSubject.asObservable();
            }
            return Observable.error(exception);
        } else {
            return Observable.error(exception);
        }
    }

    /**
     * Keeps the fragment only when it is a RecommendLoginFragment. Any other type, or null, is
     * just logged and leaves loginFragment unchanged; the method is public, so it can also rebind
     * later.
     */
    public final void bindLoginFragment(FragmentActivity activity, Fragment fragment) {
        Object[] objArr = {activity, fragment};
        ChangeQuickRedirect changeQuickRedirect = BindNewPhoneErrorResumeHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3861978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3861978);
            return;
        }
        if (fragment instanceof RecommendLoginFragment) {
            loginFragment = (RecommendLoginFragment) fragment;
        } else {
            LogUtils.log("BindNewPhoneErrorResumeHandler", "fragment = null", "");
        }
    }

}
