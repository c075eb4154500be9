/*
 * Binds a phone through the bindMobile API. The resulting User goes to the success callback, or
 * else to deliver.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequestParams;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Binds the verified phone to the account of the ticket with the SMS code (bindMobile). */
public class BindPhoneService extends BaseLoginService<BaseRequestParams, User> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createObservable sends neither bindSource nor loginType; the form map comes from params
     * alone.
     */
    public String bindSource;
    public String loginType;

    @Override
    protected Observable<User> createObservable() {
        // params.getParams() sits inside the lambda, so params is read when the combiner calls it
        // with uuid and fingerprint, not when createObservable runs.
        return ObservableCombiner.combineWithPlugins((uuid, fingerprint) ->
                ApiServiceProvider.getApiService().bindMobile(params.getParams(), uuid, fingerprint));
    }
}
