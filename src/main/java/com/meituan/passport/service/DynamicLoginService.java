package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** SMS code login: the phone with the typed code and the request code it was sent under (mobileLogin). */
public class DynamicLoginService extends BaseLoginService<MobileParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<User> createObservable() {
        return ObservableCombiner.combineWithPlugins((uuid, fingerprint) ->
                ApiServiceProvider.getApiService().mobileLogin(params.getParams(), uuid, fingerprint));
    }
}
