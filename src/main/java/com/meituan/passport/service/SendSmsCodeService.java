package com.meituan.passport.service;

import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Sends an SMS code. No request function for it is in this tree, so it does not run. */
public class SendSmsCodeService extends BaseLoginService<MobileParams, SmsResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Observable<SmsResult> createObservable() {
        return null;
    }
}
