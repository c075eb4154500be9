package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequestParams;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Binds the verified phone. No request function for it is in this tree, so it does not run. */
public class BindPhoneService extends BaseLoginService<BaseRequestParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bindSource;
    public String loginType;

    @Override
    protected Observable<User> createObservable() {
        return null;
    }
}
