/*
 * Adapts several login calls to one Func2: kind selects which API request call() makes with the
 * seq and message strings, and target carries what that request needs. Kind 0 expects a parameter
 * map and asks the verify API for a request code. Kinds 2, 3 and 4 expect the mobile, unicom or
 * account service and call its login endpoint with the service's params, and any other kind, 1
 * included, is handled as China Telecom. Each branch checks its own patch id before the real call,
 * and the same class also serves as a text listener whose target is a DynamicAccountLoginFragment.
 */
package com.meituan.passport.cyberidentity.service;

import android.text.Editable;

import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.onekeylogin.service.MobileLoginService;
import com.meituan.passport.onekeylogin.service.UnicomLoginService;
import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.service.ChinaTelecomLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.functions.Func2;

public final class LoginCallFunc implements Func2, PassportEditText.AfterTextChangedListener {
    public final int kind; // 当前类型
    /**
     * Its runtime type must match kind, because each branch casts it; a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public LoginCallFunc(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call(Object ob1, Object ob2) {
        // The first argument is the seq and the second the message, both cast to String.
        String seq = (String) ob1;
        String message = (String) ob2;
        switch (kind) {
            case 0: { //CyberIdentityLoginService
                Map<String, Object> r = (Map<String, Object>) target;
                // No service instance exists for this kind, so the patch check gets null as its
                // receiver and the map as its first argument.
                Object[] args = {r, seq, message};
                ChangeQuickRedirect redirect = CyberIdentityLoginService.changeQuickRedirect;
                return PatchProxy.isSupport(args, null, redirect, 14053035)
                        ? (Observable) PatchProxy.accessDispatch(args, null, redirect, 14053035)
                        : ApiServiceProvider.getVerifyApi().getRequestCode(r, seq, message);
            }
            // Switch matching ignores the order of labels, so this default still catches every
            // kind without its own case: kind 1 and, say, kind 7 both land here.
            default: { //ChinaTelecomLoginService
                ChinaTelecomLoginService c = (ChinaTelecomLoginService) target;
                Object[] args = {seq, message};
                ChangeQuickRedirect redirect = ChinaTelecomLoginService.changeQuickRedirect;
                // The one-key endpoints take message before seq, unlike getRequestCode, and fill
                // three slots with empty strings.
                return PatchProxy.isSupport(args, c, redirect, 13911181)
                        ? (Observable) PatchProxy.accessDispatch(args, c, redirect, 13911181)
                        : ApiServiceProvider.getOneKeyLoginApi()
                        .chinatelecomLogin(c.params.accessToken.getValue(), message, seq,
                        c.params.operatorType.getValue(), "", "", "",
                        c.params.getParams());
            }
            case 2: { //MobileLoginService
                MobileLoginService m = (MobileLoginService) target;
                Object[] args = {seq, message};
                ChangeQuickRedirect redirect = MobileLoginService.changeQuickRedirect;
                return PatchProxy.isSupport(args, m, redirect, 13861182)
                        ? (Observable) PatchProxy.accessDispatch(args, m, redirect, 13861182)
                        : ApiServiceProvider.getOneKeyLoginApi()
                        .chinamobileLogin(m.params.accessToken.getValue(), message, seq,
                        m.params.operatorType.getValue(), "", "", "",
                        m.params.getParams());
            }
            case 3: { //UnicomLoginService
                UnicomLoginService u = (UnicomLoginService) target;
                Object[] args = {seq, message};
                ChangeQuickRedirect redirect = UnicomLoginService.changeQuickRedirect;
                // Unicom also sends the auth code and auth key held in its params.
                return PatchProxy.isSupport(args, u, redirect, 5231623)
                        ? (Observable) PatchProxy.accessDispatch(args, u, redirect, 5231623)
                        : ApiServiceProvider.getOneKeyLoginApi()
                        .chinaunicomLoginV2(u.params.accessToken.getValue(),
                        u.params.authCode.getValue(),
                        u.params.authKey.getValue(), message, seq,
                        u.params.operatorType.getValue(), "", "", "",
                        u.params.getParams());
            }
            case 4: { //AccountLoginService
                AccountLoginService a = (AccountLoginService) target;
                Object[] args = {seq, message};
                ChangeQuickRedirect redirect = AccountLoginService.changeQuickRedirect;
                // The account endpoint takes the params map first, then two empty strings, then
                // seq and message.
                return PatchProxy.isSupport(args, a, redirect, 3037070)
                        ? (Observable) PatchProxy.accessDispatch(args, a, redirect, 3037070)
                        : ApiServiceProvider.getAccountApi().loginv7(a.params.getParams(), "", "", seq, message);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Kind is ignored here; the instance must have been built with the fragment as target or
        // this cast fails.
        DynamicAccountLoginFragment fragment = (DynamicAccountLoginFragment) target;
        Object[] args = {s};
        ChangeQuickRedirect redirect = DynamicAccountLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, fragment, redirect, 10593964)) {
            PatchProxy.accessDispatch(args, fragment, redirect, 10593964);
        } else {
            // Every text change refreshes the input state with both arguments 0; the edited text
            // is used only as a patch argument.
            fragment.updateInputState(0, 0);
        }
    }
}
