/*
 * Runs a password login: this service, carrying its AccountLoginParams, goes to LoginCallFunc kind
 * 4, and the observable ObservableCombiner builds from it is what AbstractLoginService.start
 * subscribes.
 */
package com.meituan.passport.service;

import com.meituan.passport.cyberidentity.service.LoginCallFunc;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Password login (loginv7), built by LoginCallFunc kind 4. */
public class AccountLoginService extends BaseLoginService<AccountLoginParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<User> createObservable() {
        return ObservableCombiner.combineWithPlugins(new LoginCallFunc(this, 4));
    }
}
