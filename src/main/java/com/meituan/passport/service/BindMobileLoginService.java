package com.meituan.passport.service;

import com.meituan.passport.cyberidentity.service.CyberIdentityCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Login by binding the phone (CyberIdentityCallback kind 4); a confirm step re-runs it with the confirm parameter. */
public class BindMobileLoginService extends BaseLoginService<PassportRequest, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<User> createObservable() {
        return ObservableCombiner.combineWithPlugins(new CyberIdentityCallback(this, 4));
    }
}
