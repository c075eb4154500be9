/*
 * One adapter class serves several passport, network and share callback interfaces. The
 * constructor stores a target object and an integer kind; each method casts target to the type it
 * expects, and kind chooses between targets where one method serves more than one. Most methods
 * first ask PatchProxy whether a hot patch is registered and, if one is, return the patch's result
 * instead of running the built-in body. The resume methods wrap service calls with
 * ObservableCombiner.combineWithPlugins, the two-argument call builds login requests, and the text
 * callbacks clear error hints. A target that does not suit the invoked method fails with
 * ClassCastException.
 */
package com.meituan.passport;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dianping.nvnetwork.Response;
import com.meituan.passport.cyberidentity.service.CyberIdentityLoginService;
import com.meituan.passport.cyberidentity.service.ShareAndConfirmHandler;
import com.meituan.passport.cyberidentity.service.VerifyCaller;
import com.meituan.passport.handler.resume.LoginResumeHandler;
import com.meituan.passport.handler.resume.VerifyResumeHandler;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.RecommendLoginFragment;
import com.meituan.passport.onekeylogin.service.CarrierLoginFunc;
import com.meituan.passport.onekeylogin.service.MobileLoginService;
import com.meituan.passport.onekeylogin.service.UnicomLoginService;
import com.meituan.passport.pojo.request.TelecomLoginRequest;
import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.service.ChinaTelecomLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.PosterShareHelper;
import com.sankuai.android.share.common.util.PosterView;
import com.sankuai.android.share.common.util.ShareLauncher;
import com.sankuai.meituan.kernel.net.nvnetwork.TunnelResponseHandler;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

public final class MultiCallbackAdapter implements Action1, Func2, PassportEditText.TextChangeListener, LoginResumeHandler.Callback, VerifyResumeHandler.Callback, PassportEditText.InputValidator, PosterShareHelper.PosterCallback {
    /**
     * Branch selector for resumeLogin, afterTextChanged and call(Object, Object). The other
     * methods ignore it and cast target directly.
     */
    public final int kind;
    /**
     * The object the callbacks act on. Its runtime type must suit the method that is invoked.
     */
    public final Object target;

    public MultiCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Observable resumeLogin(String str, String str2, String str3) {
        switch (this.kind) {
            // Kind 4 resumes through MobileLoginService, with 0 as the last CarrierLoginFunc
            // argument. Any other kind uses UnicomLoginService with 1.
            case 4:
                MobileLoginService mobileLoginService = (MobileLoginService) this.target;
                Object[] objArr = {str, str2, str3};
                ChangeQuickRedirect changeQuickRedirect = MobileLoginService.changeQuickRedirect;
                // The three resume arguments go unchanged into CarrierLoginFunc. The caller
                // receives the Observable that combineWithPlugins builds around that function.
                return PatchProxy.isSupport(objArr, mobileLoginService, changeQuickRedirect, 4334474) ? (Observable) PatchProxy.accessDispatch(objArr, mobileLoginService, changeQuickRedirect, 4334474) : ObservableCombiner.combineWithPlugins(new CarrierLoginFunc(mobileLoginService, str, str2, str3, 0));
            default:
                UnicomLoginService unicomLoginService = (UnicomLoginService) this.target;
                Object[] objArr2 = {str, str2, str3};
                ChangeQuickRedirect changeQuickRedirect2 = UnicomLoginService.changeQuickRedirect;
                return PatchProxy.isSupport(objArr2, unicomLoginService, changeQuickRedirect2, 5198984) ? (Observable) PatchProxy.accessDispatch(objArr2, unicomLoginService, changeQuickRedirect2, 5198984) : ObservableCombiner.combineWithPlugins(new CarrierLoginFunc(unicomLoginService, str, str2, str3, 1));
        }
    }

    @Override
    public final boolean isValid(Editable editable) {
        InputMobileView inputMobileView = (InputMobileView) this.target;
        Object[] objArr = {editable};
        ChangeQuickRedirect changeQuickRedirect = InputMobileView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, inputMobileView, changeQuickRedirect, 8508373)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, inputMobileView, changeQuickRedirect, 8508373)).booleanValue();
        }
        // Spaces are stripped before counting. For example, with a minimum of 11, "138 0000 0000"
        // counts 11 characters and passes, while "138 0000" counts 7 and fails.
        return inputMobileView.phoneFormat.getMinLength() <= editable.toString().replace(" ", "").length();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Kind 2 serves AccountLoginFragment. Every other kind is handled as
        // RecommendLoginFragment.
        switch (this.kind) {
            case 2:
                AccountLoginFragment accountLoginFragment = (AccountLoginFragment) this.target;
                Object[] objArr = {editable};
                ChangeQuickRedirect changeQuickRedirect = AccountLoginFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, accountLoginFragment, changeQuickRedirect, 15379778)) {
                    PatchProxy.accessDispatch(objArr, accountLoginFragment, changeQuickRedirect, 15379778);
                    return;
                }
                // Any edit clears the previous error tip. The log records only whether the account
                // field is empty, never its text.
                accountLoginFragment.setErrorTip("");
                LogUtils.log("AccountLoginFragment.afterTextChanged", "", "text: " + (TextUtils.isEmpty(accountLoginFragment.accountInput.getEditText()) ? "null" : "not null"));
                return;
            default:
                RecommendLoginFragment recommendLoginFragment = (RecommendLoginFragment) this.target;
                Object[] objArr2 = {editable};
                ChangeQuickRedirect changeQuickRedirect2 = RecommendLoginFragment.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, recommendLoginFragment, changeQuickRedirect2, 14362955)) {
                    PatchProxy.accessDispatch(objArr2, recommendLoginFragment, changeQuickRedirect2, 14362955);
                    return;
                }
                // Keeps the latest password text on the fragment and hides the error hint. The
                // hint view may be null, so it is checked first.
                recommendLoginFragment.password = editable.toString();
                TextView textView = recommendLoginFragment.inputErrorHint;
                if (textView != null) {
                    textView.setText("");
                    recommendLoginFragment.inputErrorHint.setVisibility(View.GONE);
                }
                return;
        }
    }

    /**
     * Two separate patch checks guard this path: one for the whole method and a second one after
     * the dialog is hidden, before poster preparation. A patch can therefore replace everything or
     * only the poster step.
     */
    public final void share(ShareBaseBean shareBaseBean) {
        ShareActivity shareActivity = (ShareActivity) this.target;
        Object[] objArr = {shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect = ShareActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, shareActivity, changeQuickRedirect, 13733547)) {
            PatchProxy.accessDispatch(objArr, shareActivity, changeQuickRedirect, 13733547);
            return;
        }
        if (shareActivity.shareDialog != null) {
            shareActivity.shareDialog.hideDialog();
        }
        Object[] objArr2 = {shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect2 = ShareActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, shareActivity, changeQuickRedirect2, 1847352)) {
            PatchProxy.accessDispatch(objArr2, shareActivity, changeQuickRedirect2, 1847352);
            return;
        }
        PosterConfig preparePosterConfig = PosterView.preparePosterConfig(shareBaseBean);
        // If no poster configuration can be built from the bean, nothing is shared and the call
        // ends after the dialog is hidden.
        if (preparePosterConfig != null) {
            ShareLauncher.sharePoster(shareActivity, shareBaseBean, new ShareAndConfirmHandler(shareActivity, shareBaseBean, preparePosterConfig));
        }
    }

    // Tags the response headers with the network library, tunnel source and A/B test list.
    public final Object addTunnelHeaders(Object object) {
        // The patched result replaces the whole method, so none of the headers below are added in
        // that case.
        TunnelResponseHandler responseHandler = (TunnelResponseHandler) this.target;
        Response response = (Response) object;
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect = TunnelResponseHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, responseHandler, changeQuickRedirect, 1357397)) {
            return (Response) PatchProxy.accessDispatch(objArr, responseHandler, changeQuickRedirect, 1357397);
        }
        HashMap<String, String> headers = response.headers();
        // If the response has no header map, a new map is attached to a rebuilt Response so that
        // the puts below reach the returned object. An existing map is modified in place.
        if (headers == null) {
            headers = new HashMap<>();
            Response.Builder newBuilder = response.newBuilder();
            newBuilder.headers(headers);
            response = newBuilder.build();
        }
        headers.put("network_lib", "mt-common-net/1.0");
        // The tunnel source header is added only when the handler's source is non-empty. The A/B
        // test list is added only when net control is enabled and a key is present.
        if (!TextUtils.isEmpty(responseHandler.tunnelSource)) {
            headers.put("tunnel_source", responseHandler.tunnelSource);
        }
        if (NetControlTunnel.isNetControlEnabled()) {
            String abTestKey = NetControlTunnel.getAbTestKey();
            if (abTestKey != null) {
                headers.put("network_abtest_list", abTestKey);
            }
        }
        // Returns the possibly rebuilt response. Callers must use this value, not the object they
        // passed in.
        return response;
    }

    /**
     * Forwards the received value to the target Subscriber as an error, so the value must be a
     * Throwable.
     */
    @Override
    public final void call(Object object) {
        ((Subscriber) this.target).onError((Throwable) object);
    }

    @Override
    public final Observable resumeVerify(String str, String str2) {
        AccountLoginService accountLoginService = (AccountLoginService) this.target;
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = AccountLoginService.changeQuickRedirect;
        // The two resume arguments go into a VerifyCaller for the account service, with 1 as its
        // last argument. The result is wrapped by combineWithPlugins.
        return PatchProxy.isSupport(objArr, accountLoginService, changeQuickRedirect, 1172929) ? (Observable) PatchProxy.accessDispatch(objArr, accountLoginService, changeQuickRedirect, 1172929) : ObservableCombiner.combineWithPlugins(new VerifyCaller(accountLoginService, str, str2, 1));
    }

    @Override
    public final Object call(Object object, Object object2) {
        // Kind 1 builds an OAuth token request from a Map target. Any other kind sends a login
        // request through ChinaTelecomLoginService.
        switch (this.kind) {
            case 1:
                Map map = (Map) this.target;
                String str = (String) object;
                String str2 = (String) object2;
                Object[] objArr = {map, str, str2};
                ChangeQuickRedirect changeQuickRedirect = CyberIdentityLoginService.changeQuickRedirect;
                // This is a static path, so the patch check gets null as the instance. The two
                // arguments fill one pair of request slots, and every other slot is fixed or null.
                return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15826675) ? (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15826675) : ApiServiceProvider.getOauthApi().accessTokenOauth(map, "unified_network_identity", null, null, true, null, null, str, str2, null, null);
            default:
                BaseLoginService baseLoginService = (ChinaTelecomLoginService) this.target;
                String str3 = (String) object;
                String str4 = (String) object2;
                Object[] objArr2 = {str3, str4};
                ChangeQuickRedirect changeQuickRedirect2 = ChinaTelecomLoginService.changeQuickRedirect;
                // The service's loginRequest is cast to TelecomLoginRequest, so it must hold one.
                // Its params are sent together with two empty strings and the two call arguments.
                return PatchProxy.isSupport(objArr2, baseLoginService, changeQuickRedirect2, 7316273) ? (Observable) PatchProxy.accessDispatch(objArr2, baseLoginService, changeQuickRedirect2, 7316273) : ApiServiceProvider.getLoginApi().loginv7(((TelecomLoginRequest) baseLoginService.loginRequest).getParams(), "", "", str3, str4);
        }
    }
}
