/*
 * Tags outgoing nvnetwork requests with an mtcp-version header and a token or a reference to it.
 * It then reads the server's mtcp headers on the matching response and may report or log out.
 * intercept runs handleRequest, proceeds, and maps each response through processResponse together
 * with the request actually sent. An exception in either handler is logged, and the unmodified
 * request or response is used in its place.
 */
package com.meituan.passport.standard;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.ConfigHelper;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportProviderHolder;
import com.meituan.passport.standard.utils.PassportStdMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public final class MTLongInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7409354849464522835L);
    }

    /**
     * Returns the request untouched, reported as not matched, when the feature is off, the request
     * is already tagged, or the URL is out of scope. Otherwise it returns a copy carrying the
     * version header and, when a token exists, either the token or a reference to a header already
     * holding it.
     */
    public final Request handleRequest(Request req) {
        Object[] objArr = {req};
        ChangeQuickRedirect changeQuickRedirect = MTLongInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8396880)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8396880);
        }
        long startTime = System.nanoTime();

        if (!ConfigHelper.isEnabled()) {
            return InterceptorUtils.recordRequest(req, startTime, false);
        }

        // A null header map is replaced by an empty one, so the checks below need no null guard.
        // The loop then finds nothing, and the token is added directly.
        Map<String, String> headers = req.headers();
        if (headers == null) {
            headers = new HashMap<>();
        }
        // A request that already carries the version header passes through as is, so it is never
        // tagged twice.
        if (headers.containsKey("mtcp-version")) {
            return InterceptorUtils.recordRequest(req, startTime, false);
        }

        if (!ConfigHelper.isUrlInScope(req.url())) {
            return InterceptorUtils.recordRequest(req, startTime, false);
        }

        Request.Builder builder = req.newBuilder();

        builder.addHeaders("mtcp-version", "1");

        String requestToken = PassportProviderHolder.getToken();
        if (TextUtils.isEmpty(requestToken)) {
            // With no token only the version header is added, yet the result still counts as
            // matched.
            return InterceptorUtils.recordRequest(builder.build(), startTime, true);
        }

        boolean tokenSetup = false;

        if (ConfigHelper.isHeaderMatchEnabled()) {
            // Only the first header whose value equals the token is used. Its name is sent instead
            // of a second copy of the token.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (TextUtils.equals(header.getValue(), requestToken)) {
                    builder.addHeaders("", header.getKey());
                    tokenSetup = true;
                    break;
                }
            }
        }

        if (!tokenSetup) {
            builder.addHeaders("", requestToken);
        }
        return InterceptorUtils.recordRequest(builder.build(), startTime, true);
    }

    private boolean reqContainsMtcpVersion(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = MTLongInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8303895)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8303895)).booleanValue();
        }
        Map<String, String> headers = request.headers();
        // processResponse uses this to skip responses to requests that were not tagged.
        return headers == null ? false : headers.containsKey("mtcp-version");
    }

    // The token header may name another header that carries the token
    private String getTokenFromHeaders(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = MTLongInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11866412)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11866412);
        }
        Map<String, String> headers = request.headers();
        if (headers == null) {
            return "";
        }
        String tokenHeaderName = headers.get("");
        // Mirrors the choice made in handleRequest. If the reference header is set, the token is
        // read from the header it names; otherwise it is read from the direct token header. A
        // missing entry yields null.
        return !TextUtils.isEmpty(tokenHeaderName) ? headers.get(tokenHeaderName) : headers.get("");
    }

    public final Response processResponse(Response response, final Request request) {
        Object[] objArr = {response, request};
        ChangeQuickRedirect changeQuickRedirect = MTLongInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2670573)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2670573);
        }
        long startTime = System.nanoTime();

        Map<String, String> respHeaders = response.headers();
        if (respHeaders == null) {
            return InterceptorUtils.recordResponse(response, startTime, "header_is_null", false);
        }

        // Without mtcp-status the server did not apply the standard, and without the version
        // header this client did not ask for it. In both cases the response is returned untouched.
        if (TextUtils.isEmpty(respHeaders.get("mtcp-status"))) {
            return InterceptorUtils.recordResponse(response, startTime, "未命中标准化", false);
        }

        if (!reqContainsMtcpVersion(request)) {
            return InterceptorUtils.recordResponse(response, startTime, "未命中标准化", false);
        }

        // A response that already carries the marker added below has been through this step, so it
        // is not reported or acted on again.
        if (respHeaders.containsKey("")) {
            return InterceptorUtils.recordResponse(response, startTime, "标准化请求已处理", true);
        }

        Response.Builder builder = response.newBuilder();
        HashMap<String, String> headerMap = response.headers();
        builder.headers(headerMap);
        headerMap.put("", "1");

        final String url = request.url();

        // 400 and 431 are treated as oversized requests. They are reported with the status code
        // and shortened URL, and no logout follows.
        if (response.statusCode() == 400 || response.statusCode() == 431) {
            PassportLogger.logWarning("MTLongInterceptor.resp", ",resp.statusCode() = " + response.statusCode(),
                    "url = " + url);

            PassportStdMonitor.reportOversize(response.statusCode(), InterceptorUtils.simplifyUrl(url), "");

            return InterceptorUtils.recordResponse(builder.build(), startTime, "", true);

        } else if (InterceptorProviderImpl.logoutErrorCodes.contains(respHeaders.get("mtcp-error-code"))) {
            String reaction = "";

            // The token sent with the request is compared with the current one, so a failure for
            // an older token cannot end a newer session.
            String requestToken = getTokenFromHeaders(request);

            String currentToken = PassportProviderHolder.getToken();

            //对比token,如果不一致则响应已不具备参考意义
            if (TextUtils.isEmpty(currentToken)) {
                return InterceptorUtils.recordResponse(builder.build(), startTime, "" , true);
            } else if (!TextUtils.equals(requestToken, currentToken)) {
                PassportLogger.logWarning("MTLongInterceptor.resp", ",不退登,token不一致,", "url = " + url);
                return InterceptorUtils.recordResponse(builder.build(), startTime, "不退登,token不一致", true);
            }

            // tryToLogout returns true only when mtcp-reaction is 1 and a token still exists. The
            // reaction label changes only in that case.
            if (InterceptorUtils.tryToLogout(respHeaders.get("mtcp-reaction"), url,
                    respHeaders.get("mtcp-error-code"), "")) {
                reaction = "";
            }

            return InterceptorUtils.recordResponse(builder.build(), startTime, reaction, true);
        }

        // Any other status or error code leaves the session alone, but the response still carries
        // the marker.
        return InterceptorUtils.recordResponse(builder.build(), startTime, "不退登,非鉴权失败", true);
    }

    @Override
    public final Observable<Response> intercept(final RxInterceptor.Chain chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = MTLongInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15750200)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15750200);
        }

        Request req = chain.request();

        Request newReq;

        try {
            newReq = handleRequest(req);
        } catch (Throwable throwable) {
            PassportLogger.logWarning("MTLongInterceptor.req ", "" + throwable.getMessage(), "");
            newReq = null;
        }

        // If handleRequest threw, processResponse later sees the untagged original request. Unless
        // that request already had the version header, its response then passes through as not
        // matched.
        final Request finalRequest = newReq != null ? newReq : req;

        return chain.proceed(finalRequest)
                .map(new Func1<Response, Response>() {
                    @Override
                    public Response call(Response resp) {
                        Response newResp;

                        try {
                            // Errors while inspecting the response are logged, and the chain's
                            // response is returned as received.
                            newResp = processResponse(resp, finalRequest);
                        } catch (Throwable throwable) {
                            PassportLogger.logWarning("MTLongInterceptor.resp ", "" + throwable.getMessage(), "");
                            newResp = null;
                        }

                        return newResp != null ? newResp : resp;
                    }
                });
    }
}
