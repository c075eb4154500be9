/*
 * Wraps the request for a phone's login code in an Observable: the lambda given to
 * ObservableCombiner.combineWithPlugins receives uuid and fingerprint and calls mobileLoginCode
 * with them and the map of params.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Requests the SMS (or voice) login code of a phone (mobileLoginCode). */
public class RequestCodeService extends BaseLoginService<MobileParams, SmsRequestCode> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<SmsRequestCode> createObservable() {
        // params is read only when the combiner calls the lambda, not when createObservable runs.
        return ObservableCombiner.combineWithPlugins((uuid, fingerprint) ->
                ApiServiceProvider.getApiService().mobileLoginCode(params.getParams(), uuid, fingerprint));
    }
}
