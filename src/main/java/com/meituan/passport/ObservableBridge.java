/*
 * One adapter class whose meaning depends on what source and args hold. It can act as a link-click
 * listener for BasePassportFragment, as a Func2 that builds an info request for
 * YodaHandler.VerifyHandler, or as an Observable.OnSubscribe that relays another Observable
 * through ConverterProxy.Handler, and it also offers apply for CyberIdentityLoginService. Each
 * method casts source and args to its own types, so only the method that matches how the object
 * was built may be called. Every entry first offers its arguments to PatchProxy and runs the
 * built-in body only when PatchProxy.isSupport declines.
 */
package com.meituan.passport;

import com.google.gson.JsonObject;
import com.meituan.passport.converter.ConverterProxy;
import com.meituan.passport.converter.ProxyErrorAction;
import com.meituan.passport.cyberidentity.model.CyberIdentityParams;
import com.meituan.passport.cyberidentity.service.CyberIdentityLoginService;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.passport.yoda.YodaHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public final class ObservableBridge
        implements ResumeMovementMethod.OnLinkClickListener, Observable.OnSubscribe, Func2 {
    public final Object source;
    public final Object args;

    @Override
    public final void onAgreementClicked() {
        BasePassportFragment fragment = (BasePassportFragment) source;
        String tag = (String) args;
        Object[] patchArgs = {tag};
        ChangeQuickRedirect changeQuickRedirect = BasePassportFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, fragment, changeQuickRedirect, 10175056)) {
            PatchProxy.accessDispatch(patchArgs, fragment, changeQuickRedirect, 10175056);
        } else {
            // Logs the agreement click under tag, with the page name resolved from the tag and the
            // fragment, and passes false as the last flag.
            BabelLogger.logEvent(tag, BabelLogger.getPageName(tag, fragment),
                    "\u70b9\u51fb\u534f\u8bae", false);
        }
    }

    public final Object apply(Object arg2) {
        CyberIdentityLoginService service = (CyberIdentityLoginService) source;
        Map params = (Map) args;
        CyberIdentityParams identity = (CyberIdentityParams) arg2;
        Object[] patchArgs = {params, identity};
        ChangeQuickRedirect changeQuickRedirect = CyberIdentityLoginService.changeQuickRedirect;
        Observable observable;
        if (PatchProxy.isSupport(patchArgs, service, changeQuickRedirect, 13881712)) {
            observable = (Observable) PatchProxy.accessDispatch(patchArgs, service, changeQuickRedirect, 13881712);
        } else {
            // The inner dispatch checks the same values in reverse order, identity first and then
            // params.
            Object[] innerArgs = {identity, params};
            ChangeQuickRedirect innerRedirect = CyberIdentityLoginService.changeQuickRedirect;
            if (PatchProxy.isSupport(innerArgs, service, innerRedirect, 7684795)) {
                observable = (Observable) PatchProxy.accessDispatch(innerArgs, service, innerRedirect, 7684795);
            } else {
                JsonObject tokens = new JsonObject();
                tokens.addProperty("authRequestCode", identity.key);
                tokens.addProperty("authResponseCode", identity.value);
                // Mutates the caller's params map: the key and value are serialized as a JSON
                // string under accessTokensJson before the map is sent, so identity key "a" and
                // value "b" give {"authRequestCode":"a","authResponseCode":"b"}.
                params.put("accessTokensJson", tokens.toString());
                observable = ObservableCombiner.wrap(new MapRequestCall(params, 1));
            }
        }
        return observable;
    }

    @Override
    public final Object call(Object arg1, Object arg2) {
        YodaHandler.VerifyHandler handler = (YodaHandler.VerifyHandler) source;
        Map params = (Map) args;
        String first = (String) arg1;
        String second = (String) arg2;
        Object[] patchArgs = {params, first, second};
        ChangeQuickRedirect changeQuickRedirect = YodaHandler.VerifyHandler.changeQuickRedirect;
        // Without a dispatch, requests info using the handler's config request code, the stored
        // params and the two strings in their given order.
        return PatchProxy.isSupport(patchArgs, handler, changeQuickRedirect, 13598494)
                ? (Observable) PatchProxy.accessDispatch(patchArgs, handler, changeQuickRedirect, 13598494)
                : ApiServiceProvider.getService().info(handler.config.getRequestCode(), params, first, second);
    }

    @Override
    public final void call(Object arg1) {
        ConverterProxy.Handler handler = (ConverterProxy.Handler) source;
        Subscriber subscriber = (Subscriber) arg1;
        // If the subscriber has already unsubscribed, args is never subscribed to, so no upstream
        // work starts.
        if (!subscriber.isUnsubscribed()) {
            ((Observable) args)
                    .subscribe(new NextForwarder(subscriber, 1), new ProxyErrorAction(handler, subscriber),
                    () -> subscriber.onCompleted());
        }
    }

    public ObservableBridge(Object source, Object args) {
        this.source = source;
        this.args = args;
    }
}
