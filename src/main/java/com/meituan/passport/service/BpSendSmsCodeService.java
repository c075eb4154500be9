/*
 * Sends the bind-phone page's SMS code: TargetDispatcher kind 3 gets this service with its
 * MobileParams, and the combined observable yields an SmsResult.
 */
package com.meituan.passport.service;

import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Sends the SMS code of the bind-phone page (TargetDispatcher kind 3). */
public class BpSendSmsCodeService extends BaseLoginService<MobileParams, SmsResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Without a success callback the SmsResult reaches deliver as null, so nothing is stored in
     * UserCenter.
     */
    @Override
    protected Observable<SmsResult> createObservable() {
        return ObservableCombiner.combineWithPlugins(new TargetDispatcher(this, 3));
    }
}
