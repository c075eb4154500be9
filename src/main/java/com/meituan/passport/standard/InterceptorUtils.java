/*
 * Holds the helpers both interceptors share: timing and reporting of each request and response
 * pass, URL shortening for monitoring, and the logout step. recordRequest and recordResponse
 * return their first argument, so a handler can report and return in one statement. elapsedMillis
 * turns the nanoTime start taken at the top of each handler into milliseconds. tryToLogout is the
 * only path here that calls the passport provider to end a session. It is synchronized, so
 * responses failing at the same time run it one after another.
 */
package com.meituan.passport.standard;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportProviderHolder;
import com.meituan.passport.standard.utils.PassportStdMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;
import java.util.HashMap;

public final class InterceptorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6513160330161582869L);
    }

    // Reports the request plugin time and hands the request back unchanged
    public static <T> T recordRequest(T t, long startTime, boolean isMatch) {
        Object[] objArr = {t, new Long(startTime), (byte) (isMatch ? 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = InterceptorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3888289)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3888289);
        }
        // isMatch says whether the handler applied the standard to the request. The reported time
        // runs from the handler's start up to this call.
        PassportStdMonitor.reportRequestPluginTime(isMatch, elapsedMillis(startTime), t instanceof Request ? "" : "");
        return t;
    }

    // Reports the response plugin time and hands the response back unchanged
    public static <T> T recordResponse(T t, long startTime, String reaction, boolean isMatch) {
        Object[] objArr = {t, new Long(startTime), reaction, (byte) (isMatch ? 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = InterceptorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8057334)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8057334);
        }
        // reaction is the label the handler chose for this outcome, for example the
        // already-handled or token-mismatch labels, so monitoring can tell the exits apart.
        PassportStdMonitor.reportResponsePluginTime(reaction, elapsedMillis(startTime), isMatch, t instanceof Response ? "" : "");
        return t;
    }

    public static String simplifyUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = InterceptorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14154809)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14154809);
        }
        // When the URL cannot be parsed it is returned unchanged. Otherwise scheme, port, query
        // and fragment are dropped, so a URI with host h, path /a/b and query x=1 becomes h/a/b.
        URI uri = toUri(url);
        if (uri == null) {
            return url;
        }
        return uri.getHost() + uri.getPath();
    }

    public static synchronized boolean tryToLogout(String requestReaction, String url, String errorCode, String tag) {
        Object[] objArr = {requestReaction, url, errorCode, tag};
        ChangeQuickRedirect changeQuickRedirect = InterceptorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4811552)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4811552)).booleanValue();
        }
        PassportLogger.logWarning("InterceptorUtils.tryToLogout", ",reaction = " + requestReaction + ",url = " + url, ",errorCode = " + errorCode);

        // With no current token there is no session to end, so nothing is reported and nothing is
        // passed to the provider.
        if (TextUtils.isEmpty(PassportProviderHolder.getToken())) {
            return false;
        }

        PassportStdMonitor.reportLogout(simplifyUrl(url), errorCode, tag);

        HashMap<String, String> headers = new HashMap<>();
        // This flag header goes with both provider callbacks below.
        headers.put("is_mtcp_logout", "1");

        // The error code is parsed to an int, with -999 passed as the fallback for text that is
        // not a number.
        PassportProviderHolder.logResponse(url, com.sankuai.common.utils.NumberUtils.parseInt(errorCode, -999), headers);

        // Only a reaction of exactly 1 also triggers logRequest and a true result. Any other
        // value, including null, returns false after the response has already been logged.
        if (TextUtils.equals("1", requestReaction)) {
            PassportProviderHolder.logRequest(url, com.sankuai.common.utils.NumberUtils.parseInt(errorCode, -999), headers);
            return true;
        }
        return false;
    }


    public static double elapsedMillis(long startNanos) {
        Object[] objArr = {new Long(startNanos)};
        ChangeQuickRedirect changeQuickRedirect = InterceptorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10150685)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10150685)).doubleValue();
        }
        // Example: a start taken 2,500,000 ns ago gives 2.5 ms. Dividing by a double keeps the
        // fraction.
        return (System.nanoTime() - startNanos) / 1000000.0;
    }

    public static URI toUri(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = InterceptorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8854673)) {
            return (URI) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8854673);
        }
        URI uri;
        try {
            // Parse failures, including a null url, are caught and become a null result instead of
            // propagating.
            uri = new URI(url);
        } catch (Throwable ignored) {
            uri = null;
        }
        return uri;
    }
}
