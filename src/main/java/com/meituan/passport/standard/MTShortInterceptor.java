/*
 * Does for OkHttp chains what the Rx interceptor does for nvnetwork. It tags in-scope requests
 * with mtcp-version and a token reference, then reads the server's mtcp headers on the response to
 * report oversized requests or log out. intercept calls handleRequest, proceeds, and passes the
 * request actually sent to handleResponse. Unlike the Rx version, a failed request step skips
 * response handling entirely.
 */
package com.meituan.passport.standard;

import android.text.TextUtils;

import com.meituan.passport.standard.utils.ConfigHelper;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportProviderHolder;
import com.meituan.passport.standard.utils.PassportStdMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class MTShortInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4492074159423332699L);
    }

    public final Request handleRequest(Request req) {
        Object[] objArr = {req};
        ChangeQuickRedirect changeQuickRedirect = MTShortInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11389416)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11389416);
        }

        long startTime = System.nanoTime();

        if (!ConfigHelper.isEnabled()) {
            return InterceptorUtils.recordRequest(req, startTime, false);
        }

        Headers headers = req.headers();
        // headers.get returns null for an absent name, which TextUtils.isEmpty counts as empty, so
        // an untagged request goes on to the scope check.
        if (!TextUtils.isEmpty(headers.get("mtcp-version"))) {
            return InterceptorUtils.recordRequest(req, startTime, false);
        }

        if (!ConfigHelper.isUrlInScope(req.url().toString())) {
            return InterceptorUtils.recordRequest(req, startTime, false);
        }

        //修改request

        Request.Builder builder = req.newBuilder();

        // addHeader appends rather than replaces. The version check above keeps a second copy from
        // being added.
        builder.addHeader("mtcp-version", "1");

        String requestToken = PassportProviderHolder.getToken();
        if (TextUtils.isEmpty(requestToken)) {
            return InterceptorUtils.recordRequest(builder.build(), startTime, true);
        }

        boolean tokenSetup = false;

        if (ConfigHelper.isHeaderMatchEnabled()) {
            // Headers are scanned in order by index, so when several headers equal the token, the
            // first one is the one referenced.
            for (int i = 0; i < headers.size(); i++) {
                if (TextUtils.equals(headers.value(i), requestToken)) {
                    builder.addHeader("", headers.name(i));
                    tokenSetup = true;
                    break;
                }
            }
        }

        if (!tokenSetup) {
            // Without a matching header, the token value itself is sent.
            builder.addHeader("", requestToken);
        }

        return InterceptorUtils.recordRequest(builder.build(), startTime, true);
    }

    private boolean isMtcpVersionMissing(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = MTShortInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8702122)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8702122)).booleanValue();
        }
        Headers headers = request.headers();
        // A null header set counts as not missing, so handling continues. An absent or empty
        // version header makes the response skip inspection.
        return headers == null ? false : TextUtils.isEmpty(headers.get("mtcp-version"));
    }

    // The token header may name another header that carries the token
    private String getTokenFromHeaders(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = MTShortInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4091371)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4091371);
        }
        Headers headers = request.headers();
        if (headers == null) {
            return "";
        }
        String tokenHeaderName = headers.get("");
        // OkHttp's Headers.get returns the last value when a name repeats, so that value is the
        // one followed or returned here.
        return !TextUtils.isEmpty(tokenHeaderName) ? headers.get(tokenHeaderName) : headers.get("");
    }

    public final Response handleResponse(Response response, final Request request) {
        Object[] objArr = {response, request};
        ChangeQuickRedirect changeQuickRedirect = MTShortInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4686511)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4686511);
        }
        long startTime = System.nanoTime();

        Headers respHeaders = response.headers();
        if (respHeaders == null) {
            return InterceptorUtils.recordResponse(response, startTime, "header_is_null", false);
        }

        if (TextUtils.isEmpty(respHeaders.get("mtcp-status"))) {
            return InterceptorUtils.recordResponse(response, startTime, "未命中标准化", false);
        }

        if (isMtcpVersionMissing(request)) {
            return InterceptorUtils.recordResponse(response, startTime, "未命中标准化", false);
        }

        // This checks the marker's value rather than its presence, so an empty marker does not
        // count as handled.
        if (!TextUtils.isEmpty(respHeaders.get(""))) {
            return InterceptorUtils.recordResponse(response, startTime, "标准化请求已处理", true);
        }

        Response.Builder builder = response.newBuilder();

        // Marks the rebuilt response so that a later pass through this method stops at the check
        // above.
        builder.addHeader("", "1");

        final String url = request.url().toString();

        // Example: a 431 response is logged and reported as oversized, then returned marked with
        // no logout, whatever its error code.
        if (response.code() == 400 || response.code() == 431) {
            PassportLogger.logWarning("MTShortInterceptor.resp", ",resp.statusCode() = " + response.code(),
                    "url = " + url);

            PassportStdMonitor.reportOversize(response.code(), InterceptorUtils.simplifyUrl(url), "");

            return InterceptorUtils.recordResponse(builder.build(), startTime, "", true);

        } else if (InterceptorProviderImpl.logoutErrorCodes.contains(respHeaders.get("mtcp-error-code"))) {
            String reaction = "";

            // Read from the request actually sent, so this is the token this response answers for.
            String requestToken = getTokenFromHeaders(request);

            String currentToken = PassportProviderHolder.getToken();

            //对比token,如果不一致则响应已不具备参考意义
            if (TextUtils.isEmpty(currentToken)) {
                return InterceptorUtils.recordResponse(builder.build(), startTime, "" , true);
            } else if (!TextUtils.equals(requestToken, currentToken)) {
                PassportLogger.logWarning("MTShortInterceptor.resp", ",不退登,token不一致,", "url = " + url);
                return InterceptorUtils.recordResponse(builder.build(), startTime, "不退登,token不一致", true);
            }

            // Logout is attempted only when the token has not changed since the request.
            // tryToLogout returns true only for a reaction of 1.
            if (InterceptorUtils.tryToLogout(respHeaders.get("mtcp-reaction"), url,
                    respHeaders.get("mtcp-error-code"), "")) {
                reaction = "";
            }
            return InterceptorUtils.recordResponse(builder.build(), startTime, reaction, true);
        }

        return InterceptorUtils.recordResponse(builder.build(), startTime, "不退登,非鉴权失败", true);
    }

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = MTShortInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2266151)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2266151);
        }
        Request req = chain.request();

        Request newReq = null;
        try {
            newReq = handleRequest(req);
        } catch (Throwable throwable) {
            PassportLogger.logWarning("MTShortInterceptor.req", "" + throwable.getMessage(), "");
        }

        // After a failed request step, the original request goes out and its response is returned
        // without inspection.
        if (newReq == null) {
            return chain.proceed(req);
        }

        // An IOException from proceed is not caught here and reaches the caller, unlike handler
        // errors.
        Response response = chain.proceed(newReq);

        Response newResp = null;

        try {
            newResp = handleResponse(response, newReq);
        } catch (Throwable throwable) {
            PassportLogger.logWarning("MTShortInterceptor.resp", "" + throwable.getMessage(), "");
        }

        // Falls back to the unmodified response when inspection threw.
        return newResp != null ? newResp : response;
    }
}
