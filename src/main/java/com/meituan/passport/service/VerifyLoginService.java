package com.meituan.passport.service;

import com.meituan.passport.cyberidentity.service.ServiceCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.VerifyLoginParams;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Login after a verification; the request is built by ServiceCallback's Func2 with the verify values. */
public class VerifyLoginService extends BaseLoginService<VerifyLoginParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @SuppressWarnings("unchecked")
    protected Observable<User> createObservable() {
        return ObservableCombiner.combineWithPlugins(new ServiceCallback(this, 1));
    }
}
