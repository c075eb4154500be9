/*
 * Wraps the resend of an SMS code in an Observable: ObservableCombiner.combineWithPlugins hands
 * uuid and fingerprint to the lambda, which calls sendSmsCode with them and the map of params.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Sends the SMS code of a request code again (sendSmsCode). */
public class SendSmsCodeService extends BaseLoginService<MobileParams, SmsResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<SmsResult> createObservable() {
        // The request is built only when the combiner calls the lambda.
        return ObservableCombiner.combineWithPlugins((uuid, fingerprint) ->
                ApiServiceProvider.getApiService().sendSmsCode(params.getParams(), uuid, fingerprint));
    }
}
