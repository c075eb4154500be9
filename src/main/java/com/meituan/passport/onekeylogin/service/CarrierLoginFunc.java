/*
 * Acts as the two-argument function that turns two strings into a login request Observable for
 * either the mobile or the unicom service, chosen by type. The three constructor strings stay
 * fixed for each instance. call casts service to the matching class, then either runs an installed
 * Robust patch for that service or calls the matching ApiService endpoint with the model's request
 * parameter and extra info.
 */
package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.onekeylogin.model.OneKeyLoginModel;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func2;

public final class CarrierLoginFunc implements Func2 {
    // 0 selects the China Mobile login, any other value the China Unicom login
    public final int type;
    /**
     * This must be a MobileLoginService when type is 0 and a UnicomLoginService otherwise; a
     * mismatch makes the cast in call throw ClassCastException.
     */
    public final BaseLoginService service;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public CarrierLoginFunc(BaseLoginService service, String firstArg, String secondArg, String thirdArg, int type) {
        this.type = type;
        this.service = service;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        switch (this.type) {
            case 0: {
                BaseLoginService mobileService = (MobileLoginService) this.service;
                String first = (String) obj;
                String second = (String) obj2;
                // A patch receives the three stored strings first, then the two call arguments in
                // the order they arrived.
                Object[] args = {firstArg, secondArg, thirdArg, first, second};
                ChangeQuickRedirect redirect = MobileLoginService.changeQuickRedirect;
                // Without a patch, the endpoint gets an empty leading string and the call
                // arguments swapped: obj2 comes before obj, followed by the stored three.
                return PatchProxy.isSupport(args, mobileService, redirect, 14852788)
                        ? (Observable) PatchProxy.accessDispatch(args, mobileService, redirect, 14852788)
                        : ApiServiceProvider.getApiService()
                        .chinamobileLogin("", second, first,
                        ((OneKeyLoginModel) mobileService.model).requestParam.getValue(),
                        firstArg, secondArg, thirdArg, ((OneKeyLoginModel) mobileService.model).getExtraInfo());
            }
            // Every type other than 0, including negative values, lands here. The unicom endpoint
            // takes three leading empty strings instead of one.
            default: {
                BaseLoginService unicomService = (UnicomLoginService) this.service;
                String first = (String) obj;
                String second = (String) obj2;
                Object[] args = {firstArg, secondArg, thirdArg, first, second};
                ChangeQuickRedirect redirect = UnicomLoginService.changeQuickRedirect;
                return PatchProxy.isSupport(args, unicomService, redirect, 3155085)
                        ? (Observable) PatchProxy.accessDispatch(args, unicomService, redirect, 3155085)
                        : ApiServiceProvider.getApiService()
                        .chinaunicomLoginV2("", "", "", second, first,
                        ((OneKeyLoginModel) unicomService.model).requestParam.getValue(),
                        firstArg, secondArg, thirdArg, ((OneKeyLoginModel) unicomService.model).getExtraInfo());
            }
        }
    }
}
