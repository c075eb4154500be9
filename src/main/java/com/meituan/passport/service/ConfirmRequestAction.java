/*
 * Wraps a bind-mobile re-run as a Func2: call builds a new CyberIdentityCallback kind 4 on the
 * stored service and passes seq and message through; call never reads the confirm field, so the
 * value must already be among the service's params, as bindWithObservable adds it.
 */
package com.meituan.passport.service;

import com.meituan.passport.cyberidentity.service.CyberIdentityCallback;

import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.functions.Func2;

/** Re-runs the bind-mobile login once the user confirmed (the confirm value is already set). */
public class ConfirmRequestAction implements Func2<String, String, Observable<User>> {
    public final BindMobileLoginService service;
    public final int confirm;

    public ConfirmRequestAction(BindMobileLoginService service, int confirm) {
        this.service = service;
        this.confirm = confirm;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Observable<User> call(String seq, String message) {
        return (Observable<User>) new CyberIdentityCallback(service, 4).call(seq, message);
    }
}
