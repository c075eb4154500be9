package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** SMS code login. No request function for it is in this tree, so it does not run. */
public class DynamicLoginService extends BaseLoginService<MobileParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<User> createObservable() {
        return null;
    }
}
