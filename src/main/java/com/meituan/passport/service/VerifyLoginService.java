package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.VerifyLoginParams;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Login after a verification; the request is built by ServiceCallback.create with the verify codes. */
public class VerifyLoginService extends BaseLoginService<VerifyLoginParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<User> createObservable() {
        return null;
    }
}
