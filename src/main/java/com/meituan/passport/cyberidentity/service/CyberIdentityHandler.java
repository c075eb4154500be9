/*
 * Supplies small callbacks built around a stored target and a kind value: two Rx error mappers,
 * two Rx request builders, an OkHttp Dns that records DNS metrics, and a network-controller
 * initializer. kind picks the branch in both call methods (0 or else for one argument, 2 or else
 * for two), while lookup and initNetController ignore it. Each behaviour first lets PatchProxy run
 * a registered patch in place of its built-in body. The target must have the type the chosen
 * branch casts to.
 */
package com.meituan.passport.cyberidentity.service;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.httpdns.DnsEvent;
import com.meituan.android.httpdns.HttpDnsResolver;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.metrics.util.MetricsRecorder;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.pojo.request.TelecomLoginRequest;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.service.BpSendSmsCodeService;
import com.meituan.passport.service.ChinaTelecomLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ExceptionLogger;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.httpDns.HttpDnsConfigurer;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Dns;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

// Shared handler class; "kind" selects which target behaviour a multi-purpose method runs.
public final class CyberIdentityHandler implements Func1, Func2, Dns, NetControlTunnel.TunnelListener {
    public final int kind;
    public final Object target;

    public CyberIdentityHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        switch (this.kind) {
            case 0:
                CyberIdentityLoginService cyberIdentityLoginService = (CyberIdentityLoginService) this.target;
                Throwable th = (Throwable) obj;
                // Throws NullPointerException immediately for a null target, before any patch
                // check.
                Objects.requireNonNull(cyberIdentityLoginService);
                Object[] args = {th};
                ChangeQuickRedirect changeQuickRedirect = CyberIdentityLoginService.changeQuickRedirect;
                if (PatchProxy.isSupport(args, cyberIdentityLoginService, changeQuickRedirect, 1665394)) {
                    return (Observable) PatchProxy.accessDispatch(args, cyberIdentityLoginService, changeQuickRedirect, 1665394);
                }
                // Non-API errors are logged and reported under the service's source tag with code
                // -1 and the message (empty for a null throwable), then passed on unchanged.
                if (!(th instanceof ApiException)) {
                    ExceptionLogger.log(th);
                    BabelLogger.report(cyberIdentityLoginService.sourceTag, -1, new StringBuilder("").append(th == null ? "" : th.getMessage()).toString());
                    return Observable.error(th);
                }
                ApiException apiException = (ApiException) th;
                String data = apiException.data;
                Object[] dataArgs = {data};
                ChangeQuickRedirect parseRedirect = CyberIdentityLoginService.changeQuickRedirect;
                // Stays null unless the error data is a JSON object holding requestCode; e.g. data
                // {"requestCode":"r1"} yields "r1", while malformed JSON is logged and leaves it
                // null.
                String requestCode = null;
                if (PatchProxy.isSupport(dataArgs, cyberIdentityLoginService, parseRedirect, 5897737)) {
                    requestCode = (String) PatchProxy.accessDispatch(dataArgs, cyberIdentityLoginService, parseRedirect, 5897737);
                } else {
                    try {
                        JsonObject asJsonObject = new JsonParser().parse(data).getAsJsonObject();
                        if (asJsonObject != null && asJsonObject.has("requestCode")) {
                            requestCode = asJsonObject.get("requestCode").getAsString();
                        }
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                }
                // A null or empty requestCode is reported with the original message, then replaced
                // by a new ApiException carrying the generic network-error text but the original
                // code and type.
                if (TextUtils.isEmpty(requestCode)) {
                    BabelLogger.report(cyberIdentityLoginService.sourceTag, apiException.code, new StringBuilder("").append(apiException.getMessage()).toString());
                    return Observable.error(new ApiException(Utils.getString(ContextHolder.context, R.string.passport_tips_io_error), apiException.code, apiException.type));
                }
                // Success is reported with code 0, and the request code becomes the single value
                // emitted to the next step.
                BabelLogger.report(cyberIdentityLoginService.sourceTag, 0, "");
                return Observable.just(requestCode);
            default:
                ResumeHandler resumeHandler = (ResumeHandler) this.target;
                Throwable error = (Throwable) obj;
                Objects.requireNonNull(resumeHandler);
                Object[] errorArgs = {error};
                ChangeQuickRedirect resumeRedirect = ResumeHandler.changeQuickRedirect;
                if (PatchProxy.isSupport(errorArgs, resumeHandler, resumeRedirect, 1728091)) {
                    return (Observable) PatchProxy.accessDispatch(errorArgs, resumeHandler, resumeRedirect, 1728091);
                }
                // Only an ApiException with a live activity reaches the resume handler; any other
                // throwable, or a gone activity, is rethrown as is.
                if (error instanceof ApiException) {
                    FragmentActivity fragmentActivity = (FragmentActivity) resumeHandler.activityRef.get();
                    if (fragmentActivity != null) {
                        return resumeHandler.handleResumeError((ApiException) error, fragmentActivity);
                    }
                }
                return Observable.error(error);
        }
    }

    @Override // okhttp3.Dns
    public final List lookup(String str) throws UnknownHostException {
        HttpDnsResolver resolver = (HttpDnsResolver) this.target;
        Object[] args = {resolver, str};
        ChangeQuickRedirect changeQuickRedirect = HttpDnsConfigurer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4531795)) {
            return (List) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4531795);
        }
        try {
            // An UnknownHostException from the resolver propagates to OkHttp.
            return resolver.lookup(str);
        } finally {
            // Attach the latest DNS event to the current metrics record
            MetricsRecorder recorder = MetricsRecorder.current();
            DnsEvent dnsEvent = DnsEvent.latest();
            // Because this runs in finally, the event is attached whether lookup succeeds or
            // throws; it is skipped with no current record, no event or no extras map, and later
            // lookups overwrite the same "dnsEvent" key.
            if (recorder != null && dnsEvent != null) {
                Map<String, Object> extras = recorder.getExtras();
                if (extras != null) {
                    extras.put("dnsEvent", dnsEvent.toMap());
                }
            }
        }
    }

    @Override // rx.functions.Func2
    public final Object call(Object obj, Object obj2) {
        switch (this.kind) {
            case 2: {
                // Here the target is the page type string, passed with both incoming strings to
                // the page-data API.
                String pageType = (String) this.target;
                String str = (String) obj;
                String str2 = (String) obj2;
                Object[] args = {pageType, str, str2};
                ChangeQuickRedirect changeQuickRedirect = BpSendSmsCodeService.changeQuickRedirect;
                return PatchProxy.isSupport(args, null, changeQuickRedirect, 3362723)
                        ? (Observable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3362723)
                        : ApiServiceProvider.getPageApi().getPageData(pageType, str, str2);
            }
            default: {
                BaseLoginService loginService = (ChinaTelecomLoginService) this.target;
                String str = (String) obj;
                String str2 = (String) obj2;
                Object[] args = {str, str2};
                ChangeQuickRedirect changeQuickRedirect = ChinaTelecomLoginService.changeQuickRedirect;
                // The stored token and masked mobile are read at call time, and the second
                // incoming string is passed before the first, then three empty strings and the
                // login params.
                return PatchProxy.isSupport(args, loginService, changeQuickRedirect, 12050235)
                        ? (Observable) PatchProxy.accessDispatch(args, loginService, changeQuickRedirect, 12050235)
                        : ApiServiceProvider.getOneKeyLoginApi()
                        .chinamobileLogin(((TelecomLoginRequest) loginService.request).token.get(), str2, str,
                        ((TelecomLoginRequest) loginService.request).maskedMobile.get(), "", "", "",
                        ((TelecomLoginRequest) loginService.request).getLoginParams());
            }
        }
    }

    @Override // NetControlTunnel.TunnelListener
    public final void initNetController() {
        Application application = (Application) this.target;
        Object[] args = {application};
        ChangeQuickRedirect changeQuickRedirect = INetFactoryImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10433364)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10433364);
            return;
        }
        // Initializes the shared NetController singleton with the application.
        NetController.getInstance().init(application);
    }
}
