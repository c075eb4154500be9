/*
 * Builds the telecom login request as a two-argument function. call takes two strings and either
 * runs an installed Robust patch on TelecomLoginService or calls chinatelecomLogin with the three
 * stored strings and the service model's request parameter and extra info.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func2;

public final class TelecomLoginFunc implements Func2 {
    public final TelecomLoginService service;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public TelecomLoginFunc(TelecomLoginService telecomLoginService, String str, String str2, String str3) {
        this.service = telecomLoginService;
        this.firstArg = str;
        this.secondArg = str2;
        this.thirdArg = str3;
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        String first = (String) obj;
        String second = (String) obj2;
        // The patch sees the stored strings first, then the call arguments. The endpoint instead
        // gets an empty leading string and the call arguments swapped, obj2 before obj.
        Object[] args = {firstArg, secondArg, thirdArg, first, second};
        ChangeQuickRedirect redirect = TelecomLoginService.changeQuickRedirect;
        return PatchProxy.isSupport(args, service, redirect, 1353174)
                ? (Observable) PatchProxy.accessDispatch(args, service, redirect, 1353174)
                : ApiServiceProvider.getApiService()
                .chinatelecomLogin("", second, first, service.model.requestParam.getValue(),
                firstArg, secondArg, thirdArg, service.model.getExtraInfo());
    }
}
