/*
 * Bridges many callback interfaces, namely OAuth item selection, text changes, login resumption,
 * share and copy results, API error handling and two Rx functions, onto one stored target object,
 * casting it to the type each method expects. Every method first asks PatchProxy whether a patch
 * is registered for that behaviour; if so it runs the patch and returns its result, and otherwise
 * it runs the built-in body on the target. The kind field picks a branch only in handleApiError
 * and the two-argument call, and the other methods ignore it. Each instance's target must match
 * the interface it is registered through, or the cast fails when the callback fires.
 */
package com.meituan.passport.cyberidentity.service;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.passport.ClickRouter2;
import com.meituan.passport.handler.resume.LoginResumeHandler;
import com.meituan.passport.dialogs.OtherLoginDialogFragment;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ResumeVerifyHandler;
import com.meituan.passport.onekeylogin.service.TelecomLoginFunc;
import com.meituan.passport.onekeylogin.service.TelecomLoginService;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.pojo.request.BindMobileLoginRequest;
import com.meituan.passport.pojo.request.TelecomLoginRequest;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.service.ChinaTelecomLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.OAuthManager;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.yoda.YodaHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareFragment;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.PosterDialog;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.util.PanelUtils;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.kga.R;

import java.util.Objects;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

// Shared callback class; "kind" selects which target behaviour a multi-purpose method runs.
public final class CyberIdentityCallback implements Func1, OAuthManager.OnOAuthItemSelectedListener, ResumeVerifyHandler.ApiErrorHandler, LoginResumeHandler.Callback, Func2, PassportEditText.TextChangeListener, ShareDialog.ShareResultListener, PanelUtils.CopyCallback {
    /**
     * Read only by handleApiError (3, 7, else) and the two-argument call (4, else); any unlisted
     * value falls to the default branch.
     */
    public final int kind;
    /**
     * Runtime type must match the invoked branch, for example an OuterMobileIndexFragment when
     * kind is 3 and handleApiError runs, or a ClassCastException is thrown.
     */
    public final Object target;

    public CyberIdentityCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.meituan.passport.utils.OAuthManager.OnOAuthItemSelectedListener
    public final void onOAuthItemSelected(OAuthItem oAuthItem) {
        OtherLoginDialogFragment fragment = (OtherLoginDialogFragment) this.target;
        Object[] args = {oAuthItem};
        ChangeQuickRedirect changeQuickRedirect = OtherLoginDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, fragment, changeQuickRedirect, 2712354)) {
            PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 2712354);
        } else {
            // Forwards only the selected item's type, so the fragment starts that OAuth login.
            fragment.startOAuthLogin(oAuthItem.type);
        }
    }

    @Override // com.meituan.passport.view.PassportEditText.TextChangeListener
    public final void afterTextChanged(Editable editable) {
        PassportEditText passportEditText = (PassportEditText) this.target;
        Object[] args = {editable};
        ChangeQuickRedirect changeQuickRedirect = PassportEditText.changeQuickRedirect;
        if (PatchProxy.isSupport(args, passportEditText, changeQuickRedirect, 6798744)) {
            PatchProxy.accessDispatch(args, passportEditText, changeQuickRedirect, 6798744);
        } else {
            // The raw editable goes through the control's formatter and the formatted value
            // reaches its input listener; both must already be set, as neither is checked here.
            passportEditText.listener.onInputChanged(passportEditText.formatter.format(editable));
        }
    }

    @Override // com.meituan.passport.handler.resume.LoginResumeHandler.Callback
    public final Observable resumeLogin(String str, String str2, String str3) {
        TelecomLoginService loginService = (TelecomLoginService) this.target;
        Object[] args = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect = TelecomLoginService.changeQuickRedirect;
        return PatchProxy.isSupport(args, loginService, changeQuickRedirect, 10696146)
                ? (Observable) PatchProxy.accessDispatch(args, loginService, changeQuickRedirect, 10696146)
                : ObservableCombiner.wrap(new TelecomLoginFunc(loginService, str, str2, str3));
    }

    @Override // com.sankuai.android.share.common.ShareDialog.ShareResultListener
    public final void onShareConfirmed(DialogInterface dialogInterface, boolean z) {
        ShareFragment shareFragment = (ShareFragment) this.target;
        // The boolean is boxed as a Byte, 1 or 0, so the patch dispatcher receives it inside the
        // Object array.
        Object[] args = {dialogInterface, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ShareFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, shareFragment, changeQuickRedirect, 12503425)) {
            PatchProxy.accessDispatch(args, shareFragment, changeQuickRedirect, 12503425);
            return;
        }
        // Defaults to the no-channel id, so a confirmed share without an appBean is still
        // reported.
        int channelId = IShareBase.ShareType.NOCHANNELAVAILABLE.getChannelId();
        AppBean appBean = shareFragment.appBean;
        if (appBean != null) {
            int appChannelId = appBean.getChannelId();
            // Channel ids 512 and 2 leave at once, so nothing is reported for them even when z is
            // true; any other id replaces the default.
            if (appChannelId == 512 || appChannelId == 2) {
                return;
            }
            channelId = appChannelId;
        }
        // Reporting needs both an initialized Statistics and z true; e.g. an appBean with channel
        // 8 and z true reports channel 8, while z false reports nothing.
        if (Statistics.isInitialized() && z) {
            ShareReportUtils.reportShare(shareFragment.getContext(), shareFragment.shareParams, shareFragment.cid, shareFragment.bid, channelId);
        }
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        CyberIdentityLoginService cyberIdentityLoginService = (CyberIdentityLoginService) this.target;
        String str = (String) obj;
        // Throws NullPointerException at once for a null target, before the patch check.
        Objects.requireNonNull(cyberIdentityLoginService);
        Object[] args = {str};
        ChangeQuickRedirect changeQuickRedirect = CyberIdentityLoginService.changeQuickRedirect;
        if (PatchProxy.isSupport(args, cyberIdentityLoginService, changeQuickRedirect, 13848898)) {
            return (Observable) PatchProxy.accessDispatch(args, cyberIdentityLoginService, changeQuickRedirect, 13848898);
        }
        FragmentActivity activity = cyberIdentityLoginService.getActivity();
        // Without an attached activity the stream fails immediately; otherwise a
        // ShareAndConfirmHandler holding the service, activity and string produces the values once
        // subscribed.
        return activity == null ? Observable.error(new Exception("页面状态异常")) : Observable.create(new ShareAndConfirmHandler(cyberIdentityLoginService, activity, str));
    }

    @Override // com.meituan.passport.handler.resume.ResumeVerifyHandler.ApiErrorHandler
    public final boolean handleApiError(ApiException apiException, boolean z) {
        // Any path that does not set it otherwise returns true.
        boolean result = true;
        switch (this.kind) {
            case 3: {
                OuterMobileIndexFragment outerMobileIndexFragment = (OuterMobileIndexFragment) this.target;
                Object[] args = {apiException, new Byte(z ? (byte) 1 : 0)};
                ChangeQuickRedirect changeQuickRedirect = OuterMobileIndexFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(args, outerMobileIndexFragment, changeQuickRedirect, 14550380)) {
                    result = (Boolean) PatchProxy.accessDispatch(args, outerMobileIndexFragment, changeQuickRedirect, 14550380);
                } else if (!z && apiException.code == 101012) {
                    outerMobileIndexFragment.errorText.setEnabled(true);
                    outerMobileIndexFragment.errorText.setText(apiException.getMessage());
                    outerMobileIndexFragment.errorText.setTextColor(ColorUtils.parseColor("", -16777216));
                    result = false;
                }
                return result;
            }
            case 7: {
                YodaHandler handler = (YodaHandler.CallServiceHandler) this.target;
                Object[] args = {apiException, new Byte(z ? (byte) 1 : 0)};
                ChangeQuickRedirect changeQuickRedirect = YodaHandler.CallServiceHandler.changeQuickRedirect;
                if (PatchProxy.isSupport(args, handler, changeQuickRedirect, 15729977)) {
                    result = (Boolean) PatchProxy.accessDispatch(args, handler, changeQuickRedirect, 15729977);
                } else {
                    // The activity is held by reference; if it is gone or finishing, nothing
                    // happens and true is returned.
                    FragmentActivity activity = handler.activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        // Code 121066 returns false whether or not the warning dialog appears; the
                        // dialog shows only when the config supplier yields true, and its clicks
                        // go to a ClickRouter2 of kind 8.
                        if (apiException.code == 121066) {
                            if (handler.config.enabledSupplier.get().booleanValue()) {
                                WarningDialog.Builder builder = WarningDialog.Builder.newBuilder();
                                builder.listener = new ClickRouter2(handler, 8);
                                builder.message = activity.getString(R.string.passport_please_call_kf);
                                builder.positiveButton = activity.getString(R.string.passport_call_kf);
                                builder.build().show(activity.getSupportFragmentManager(), "tips");
                            }
                            result = false;
                        } else {
                            // Other codes go to the optional error listener, whose answer becomes
                            // the result; with no listener it stays true.
                            YodaHandler.ErrorListener listener = handler.listener;
                            if (listener != null) {
                                result = listener.onError(apiException);
                            }
                        }
                    }
                }
                return result;
            }
            default: {
                YodaHandler handler = (YodaHandler.PassThroughHandler) this.target;
                Object[] args = {apiException, new Byte(z ? (byte) 1 : 0)};
                ChangeQuickRedirect changeQuickRedirect = YodaHandler.PassThroughHandler.changeQuickRedirect;
                // Unlike kind 7 there is no activity check, and handler.listener must be set
                // because it is called directly.
                return PatchProxy.isSupport(args, handler, changeQuickRedirect, 9480949)
                        ? ((Boolean) PatchProxy.accessDispatch(args, handler, changeQuickRedirect, 9480949)).booleanValue()
                        : handler.listener.onError(apiException);
            }
        }
    }

    public final void onCopyResult(boolean z) {
        PosterDialog posterDialog = (PosterDialog) this.target;
        Object[] args = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PosterDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, posterDialog, changeQuickRedirect, 6098607)) {
            PatchProxy.accessDispatch(args, posterDialog, changeQuickRedirect, 6098607);
        } else {
            // Stores 1 when z is true and 0 otherwise.
            posterDialog.copyResult = z ? 1 : 0;
        }
    }

    @Override // rx.functions.Func2
    public final Object call(Object obj, Object obj2) {
        switch (this.kind) {
            case 4: {
                BaseLoginService loginService = (BindMobileLoginService) this.target;
                String str = (String) obj;
                String str2 = (String) obj2;
                Object[] args = {str, str2};
                ChangeQuickRedirect changeQuickRedirect = BindMobileLoginService.changeQuickRedirect;
                // Kind 4 sends the bind parameters from the service's request, the fixed values 1
                // and 0, then both incoming strings in their original order.
                return PatchProxy.isSupport(args, loginService, changeQuickRedirect, 12449828)
                        ? (Observable) PatchProxy.accessDispatch(args, loginService, changeQuickRedirect, 12449828)
                        : ApiServiceProvider.getPassportApi().bindmobilelogin(((BindMobileLoginRequest) loginService.request).getBindParams(), 1, 0, str, str2);
            }
            default: {
                BaseLoginService loginService = (ChinaTelecomLoginService) this.target;
                String str = (String) obj;
                String str2 = (String) obj2;
                Object[] args = {str, str2};
                ChangeQuickRedirect changeQuickRedirect = ChinaTelecomLoginService.changeQuickRedirect;
                // The token, auth code and carrier data are read from the request's holders at
                // call time, and the second incoming string is passed before the first, followed
                // by the masked mobile, three empty strings and the login params.
                return PatchProxy.isSupport(args, loginService, changeQuickRedirect, 5844242)
                        ? (Observable) PatchProxy.accessDispatch(args, loginService, changeQuickRedirect, 5844242)
                        : ApiServiceProvider.getOneKeyLoginApi()
                        .chinaunicomLoginV2(((TelecomLoginRequest) loginService.request).token.get(),
                        ((TelecomLoginRequest) loginService.request).authCode.get(),
                        ((TelecomLoginRequest) loginService.request).carrierData.get(), str2, str,
                        ((TelecomLoginRequest) loginService.request).maskedMobile.get(), "", "", "",
                        ((TelecomLoginRequest) loginService.request).getLoginParams());
            }
        }
    }
}
