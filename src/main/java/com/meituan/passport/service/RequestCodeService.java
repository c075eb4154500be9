package com.meituan.passport.service;

import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Requests the SMS login code. No request function for it is in this tree, so it does not run. */
public class RequestCodeService extends BaseLoginService<MobileParams, SmsRequestCode> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<SmsRequestCode> createObservable() {
        return null;
    }
}
