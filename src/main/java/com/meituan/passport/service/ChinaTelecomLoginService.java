/*
 * Runs the carrier one-key login: this service and its TelecomLoginRequest go to LoginCallFunc
 * kind 1, whose observable yields the User handed to the success callback or, when none is set, to
 * deliver.
 */
package com.meituan.passport.service;

import com.meituan.passport.cyberidentity.service.LoginCallFunc;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.TelecomLoginRequest;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Carrier (telecom) token login, built by LoginCallFunc's default branch. */
public class ChinaTelecomLoginService extends BaseLoginService<TelecomLoginRequest, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<User> createObservable() {
        return ObservableCombiner.combineWithPlugins(new LoginCallFunc(this, 1));
    }
}
