/*
 * Logs in with the ticket of an identity verification: TargetDispatcher kind 0 gets this service
 * and its TicketLoginParams; the resulting User goes to the success callback, or else to deliver,
 * which can store it in UserCenter.
 */
package com.meituan.passport.service;

import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.TicketLoginParams;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Login with the ticket of an identity verification (TargetDispatcher's default branch). */
public class IdentifyVerificationCodeService extends BaseLoginService<TicketLoginParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<User> createObservable() {
        return ObservableCombiner.combineWithPlugins(new TargetDispatcher(this, 0));
    }
}
