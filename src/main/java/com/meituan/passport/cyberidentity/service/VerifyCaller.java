/*
 * Builds verification or login request Observables from two incoming strings plus an account and
 * credential fixed at construction. Kind 0 treats the target as a parameter map and calls
 * firstVerify under the fixed "unified_network_identity" type; any other kind treats it as an
 * AccountLoginService and calls loginv7 with its account parameters. A registered PatchProxy patch
 * replaces either body.
 */
package com.meituan.passport.cyberidentity.service;

import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.functions.Func2;

public final class VerifyCaller implements Func2 {
    public final int kind;
    public final Object target;
    /**
     * Both branches pass account, then credential, then the call's two strings, in that order.
     */
    public final String account;
    public final String credential;

    public VerifyCaller(Object obj, String str, String str2, int i) {
        this.kind = i;
        this.target = obj;
        this.account = str;
        this.credential = str2;
    }

    @Override // rx.functions.Func2
    public final Object call(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Map map = (Map) this.target;
                String str = this.account;
                String str2 = this.credential;
                String str3 = (String) obj;
                String str4 = (String) obj2;
                Object[] args = {map, str, str2, str3, str4};
                ChangeQuickRedirect changeQuickRedirect = CyberIdentityLoginService.changeQuickRedirect;
                // The two trailing nulls leave firstVerify's last two parameters unset.
                return PatchProxy.isSupport(args, null, changeQuickRedirect, 14843084) ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14843084) : ApiServiceProvider.getVerifyApi().firstVerify(map, "unified_network_identity", str, str2, str3, str4, null, null);
            }
            default: {
                BaseLoginService loginService = (AccountLoginService) this.target;
                String str = this.account;
                String str2 = this.credential;
                String str3 = (String) obj;
                String str4 = (String) obj2;
                Object[] args = {str, str2, str3, str4};
                ChangeQuickRedirect changeQuickRedirect = AccountLoginService.changeQuickRedirect;
                // The account parameters are read from the service's request at call time.
                return PatchProxy.isSupport(args, loginService, changeQuickRedirect, 8843631) ? (Observable) PatchProxy.accessDispatch(args, loginService, changeQuickRedirect, 8843631) : ApiServiceProvider.getPassportApi().loginv7(((AccountLoginParams) loginService.request).getAccountParams(), str, str2, str3, str4);
            }
        }
    }
}
