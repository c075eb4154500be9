package com.meituan.passport.service;

import com.meituan.passport.cyberidentity.service.CyberIdentityCallback;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/** Login by binding the phone (CyberIdentityCallback kind 4); a confirm step re-runs it with the confirm parameter. */
public class BindMobileLoginService extends BaseLoginService<PassportRequest, User>
        implements com.meituan.passport.handler.resume.PhoneBindedResumeHandler.BindedCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The OAuth type (e.g. "weixin") whose account the bind logs in. */
    public String oauthType;

    @Override
    protected Observable<User> createObservable() {
        return ObservableCombiner.combineWithPlugins(new CyberIdentityCallback(this, 4));
    }

    /**
     * Re-runs the bind for each confirm value of the stream (the phone is bound to another
     * account: the user chose to go on), with the value as the "confirm" parameter.
     */
    public Observable<User> bindWithObservable(Observable<Integer> confirms) {
        return confirms.flatMap(confirm -> {
            if (params instanceof PassportRequest) {
                params.addParam("confirm", com.meituan.passport.clickaction.ClickActionFactory.create(Integer.toString(confirm)));
            }
            return createObservable();
        });
    }
}
