/*
 * Turns a SendRequestParam into a CacheableRequest for the mapi data service. The URL gains query
 * parameters, and the method, body, cache policy, headers and timeout are normalized. When signing
 * is requested, an interceptor is registered that signs the outgoing request. Body, headers and
 * Map params are first converted to a JSONObject through RequestUtils.toJson, then flattened into
 * the shape MApiRequestBuilder expects. Most steps start with a PatchProxy check that, when a
 * patch reports support, replaces that step's result with the dispatched one. firstNonEmpty is a
 * standalone string helper that buildRequest does not call.
 */
package com.dianping.mapi.msi.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.CacheableRequest;
import com.dianping.dataservice.mapi.MApiRequestBuilder;
import com.dianping.dataservice.mapi.ParamMap;
import com.dianping.nvnetwork.Request;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsiRequestBuilder {
    /**
     * Patch redirect read by the PatchProxy.isSupport checks in buildRequest and firstNonEmpty;
     * while it is null those checks fall through to the normal code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Reports this class's fixed id once, when the class is initialized.
        PaladinReporter.reportId(-8010805308242467525L);
    }

    /**
     * Returns the configured MApiRequestBuilder itself as the CacheableRequest. Throws
     * JSONException when body or headers are not a Map and their toString is not JSON object text.
     */
    public static CacheableRequest buildRequest(SendRequestParam param) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, 9944260)) {
            return (CacheableRequest) PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, 9944260);
        }

        // buildUpon keeps any query already present in param.url, and the appended parameters
        // follow it, encoded by Uri.Builder.
        Uri.Builder builder = Uri.parse(param.url).buildUpon();
        // Query parameters are added only when params is a Map; a JSON string here is ignored,
        // unlike body and headers. Values go through optString, so {"page":2} yields ?page=2.
        if (param.params instanceof Map) {
            JSONObject jsonObject = RequestUtils.toJson(param.params);

            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String name = iterator.next();
                builder.appendQueryParameter(name, jsonObject.optString(name));
            }
        }

        String url = builder.toString();
        String method;
        if (PatchProxy.isSupport(new Object[]{param.method}, null, changeQuickRedirect, 11123803)) {
            method = (String) PatchProxy.accessDispatch(new Object[]{param.method}, null, changeQuickRedirect, 11123803);
        } else {
            // Null, empty or any case of "get" gives GET; every other value, such as "put" or
            // "delete", becomes POST.
            method = TextUtils.isEmpty(param.method) || param.method.equalsIgnoreCase("get") ? "GET" : "POST";
        }
        // Stays null when body is null, so the request carries no form body.
        ParamMap body = null;

        if (PatchProxy.isSupport(new Object[]{param.body}, null, changeQuickRedirect, 1747061)) {
            body = (ParamMap) PatchProxy.accessDispatch(new Object[]{param.body}, null, changeQuickRedirect, 1747061);
        } else if (param.body != null) {
            JSONObject jsonObject = RequestUtils.toJson(param.body);

            // Names and values alternate in the list, the flat layout ParamMap takes:
            // {"a":1,"b":"x"} becomes [a, 1, b, x].
            List<String> list = new ArrayList<>();
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String name = iterator.next();
                // toString keeps nested objects and arrays as JSON text, so {"c":{"d":1}} sends c
                // with the value {"d":1}.
                String value = jsonObject.get(name).toString();
                list.add(name);
                list.add(value);
            }

            body = new ParamMap(list.toArray(new String[0]));
        }

        CacheType cacheType = CacheType.DISABLED;

        if (PatchProxy.isSupport(new Object[]{param.cacheType}, null, changeQuickRedirect, 12090715)) {
            cacheType = (CacheType) PatchProxy.accessDispatch(new Object[]{param.cacheType}, null, changeQuickRedirect, 12090715);
        } else if (param.cacheType != null) {
            // Matching is case-sensitive: "Normal" or any unknown string falls to DISABLED, as
            // does a null cacheType.
            switch (param.cacheType) {
                case "normal":
                    cacheType = CacheType.NORMAL;
                    break;
                case "critical":
                    cacheType = CacheType.CRITICAL;
                    break;
                case "daily":
                    cacheType = CacheType.DAILY;
                    break;
                default:
                    cacheType = CacheType.DISABLED;
                    break;
            }
        }

        List<NameValuePair> headers;
        if (PatchProxy.isSupport(new Object[]{param.headers}, null, changeQuickRedirect, 5052485)) {
            headers = (List<NameValuePair>) PatchProxy.accessDispatch(new Object[]{param.headers}, null, changeQuickRedirect, 5052485);
        } else {
            headers = new ArrayList<>();
            // This fixed header is always first and caller headers are appended after it, so a
            // caller header with the same name adds a second entry rather than replacing it.
            headers.add(new BasicNameValuePair("picasso", "no-js"));
            if(param.headers != null) {
                JSONObject jsonObject = RequestUtils.toJson(param.headers);
                for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String name = iterator.next();
                    // optString turns non-string values into text, e.g. the number 1 becomes "1".
                    String value = jsonObject.optString(name);
                    headers.add(new BasicNameValuePair(name, value));
                }
            }
        }

        // The timeout is multiplied by 1000 as a long, so a timeout of 15 becomes 15000.
        MApiRequestBuilder requestBuilder = new MApiRequestBuilder<>(
                url,
                method,
                body,
                cacheType,
                headers,
                param.timeout * 1000L
        );

        // The failOver flag is passed straight to setEnabled.
        requestBuilder.setEnabled(param.failOver);

        // Without signature the builder is returned with no interceptor. With it, the interceptor
        // below takes the Request, adds the signing headers and returns the same object.
        if (param.signature) {
            requestBuilder.setInterceptor(new MApiRequestBuilder.RequestInterceptor() {
                @Override
                public final Request intercept(Request request) {
                    // The interceptor's patch checks read ResourceHolder's redirect, not this
                    // class's.
                    if (PatchProxy.isSupport(new Object[]{request}, null, ResourceHolder.changeQuickRedirect, 11087996)) {
                        return (Request) PatchProxy.accessDispatch(new Object[]{request}, null, ResourceHolder.changeQuickRedirect, 11087996);
                    }
                    // Default User-Agent, used only when the request has no non-empty User-Agent
                    // header; the Android release comes from the running device.
                    String userAgent = "MApi 1.3 (com.dianping.v1 11.4.0 null null; Android " + Build.VERSION.RELEASE + ")";
                    String contentEncoding;
                    String contentType;
                    if (request.headers() != null) {
                        String headerUserAgent = request.headers().get("User-Agent");
                        if (!TextUtils.isEmpty(headerUserAgent)) {
                            userAgent = headerUserAgent;
                        }
                        contentEncoding = request.headers().get("Content-Encoding");
                        contentType = request.headers().get("Content-Type");
                    } else {
                        contentEncoding = null;
                        contentType = null;
                    }
                    // Missing or empty headers fall back to "" for the encoding and "text/html"
                    // for the type, so the signer never gets null for these two.
                    String encoding = TextUtils.isEmpty(contentEncoding) ? "" : contentEncoding;
                    String type = TextUtils.isEmpty(contentType) ? "text/html" : contentType;

                    // Read the body for signing and rewind the stream where possible
                    InputStream input = request.input();
                    byte[] bodyBytes = null;
                    if (PatchProxy.isSupport(new Object[]{input}, null, ResourceHolder.changeQuickRedirect, 5658993)) {
                        bodyBytes = (byte[]) PatchProxy.accessDispatch(new Object[]{input}, null, ResourceHolder.changeQuickRedirect, 5658993);
                    } else if (input != null) {
                        try {
                            if (input.markSupported()) {
                                // Marking with Integer.MAX_VALUE lets reset() rewind after the
                                // whole body is read, so the body can still be sent; a stream
                                // without mark support is left consumed.
                                input.mark(Integer.MAX_VALUE);
                            }
                            int available = input.available();
                            // available() only sizes the first buffer, and 4096 is used when it
                            // reports 0 or less; the loop reads until -1 either way.
                            ByteArrayOutputStream output = new ByteArrayOutputStream(available <= 0 ? 4096 : available);
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            if (input.markSupported()) {
                                input.reset();
                            }
                            bodyBytes = output.toByteArray();
                        } catch (Exception e) {
                            // an unreadable body is signed as absent
                        }
                    }

                    // The signer returns a map of header names to values; each one is put into the
                    // request headers, overwriting any existing header with the same name.
                    try {
                        for (Map.Entry<String, String> entry : MTGuard.requestSignatureForBabelV4(request.method(),
                                request.url(), userAgent, encoding, type, bodyBytes).entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            // Creates a headers map on first use when the request has none, so the
                            // put below has a target.
                            if (request.headers() == null) {
                                request.addHeaders(new HashMap<String, String>());
                            }
                            request.headers().put(key, value);
                        }
                    } catch (Throwable e) {
                        // Any signing failure is printed and swallowed. The request is still
                        // returned, carrying whatever headers were added before the failure.
                        e.printStackTrace();
                    }
                    return request;
                }
            });
        }

        return requestBuilder;
    }

    /**
     * Returns str when it is non-empty; otherwise joins all strings with no separator, so ("",
     * ["a","b"]) gives "ab", and a null or empty array gives "".
     */
    public static String firstNonEmpty(String str, String[] strings) {
        if (PatchProxy.isSupport(new Object[]{str, strings}, null, changeQuickRedirect, 11154774)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, strings}, null, changeQuickRedirect, 11154774);
        }

        if (!TextUtils.isEmpty(str)) {
            return str;
        }

        if (strings == null || strings.length <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (String s : strings) {
            builder.append(s);
        }

        return builder.toString();
    }
}
