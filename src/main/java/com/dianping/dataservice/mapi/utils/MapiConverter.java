/*
 * Translates between the MApi request and response model and the nvnetwork one. buildRequest
 * copies headers, body, method, timeout and cache type from a CacheableRequest into an nvnetwork
 * Request, and chooses failover, sampling and color tags by whether the input is an
 * MApiRequestBuilder. buildResponse turns an nvnetwork Response back into an MApiResponseImpl.
 * convertCacheType maps the cache enum of one library onto the other.
 */
package com.dianping.dataservice.mapi.utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.CacheableRequest;
import com.dianping.dataservice.mapi.MApiRequestBuilder;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.impl.MApiResponseImpl;
import com.dianping.dataservice.mapi.impl.ResultConverter;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MApi 请求解析实现
 */
public final class MapiConverter {
    /**
     * When set and PatchProxy.isSupport accepts the call, a method forwards to
     * PatchProxy.accessDispatch and returns that result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5597072578007757585L);
    }

    public static Request buildRequest(CacheableRequest mRequest, boolean useYodaClear) {
        Object args[] = new Object[]{mRequest, new Byte(useYodaClear ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = MapiConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1794914)) {
            return (Request) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1794914);
        }
        // Headers go into a map, so a name that repeats keeps only its last value.
        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        if (mRequest.headers() != null) {
            for (NameValuePair iterator : mRequest.headers()) {
                requestHeaders.put(iterator.getName(), iterator.getValue());
            }
        }

        // 如果此次请求需要 yoda-clear，这反向传递给nvnetwork
        if (useYodaClear) {
            // Added after the caller's headers, so it overrides any caller header with the same
            // name.
            requestHeaders.put("x-mapi-yoda-clear", "true");
        }

        // The CacheableRequest itself is stored as the tag, and the timeout is narrowed to int by
        // the cast.
        Request.Builder requestBuilder = new Request.Builder()
                .tag(mRequest)
                .url(mRequest.url())
                .method(mRequest.method())
                .input(mRequest.getBody())
                .headers(requestHeaders)
                .defaultCacheType(convertCacheType(mRequest.getCacheType()))
                .timeout((int) mRequest.timeout());
        if (mRequest instanceof MApiRequestBuilder) {
            MApiRequestBuilder mapiRequestBuilder = (MApiRequestBuilder) mRequest;
            // Requests already served from cache get sampling rate 0; others use the builder's
            // getCacheTime value here and a fixed 100 in the plain branch. Failover follows
            // isEnabled for builders and is always on for other requests.
            requestBuilder.samplingRate(mRequest.isCached() ? 0 : mapiRequestBuilder.getCacheTime())
                    .isFailOver(mapiRequestBuilder.isEnabled())
                    .isPostFailOver(false)
                    .hostnameVerifier(null)
                    .sslSocketFactory(null)
                    .cacheKey(null)
                    .catCommand(null);
            // Each name from getNames is added as a separate color tag; the unchecked cast assumes
            // the list holds strings.
            for (String colorName : (List<String>) mapiRequestBuilder.getNames()) {
                requestBuilder.colorTag(colorName);
            }
        } else {
            requestBuilder.samplingRate(mRequest.isCached() ? 0 : 100)
                    .isFailOver(true)
                    .isPostFailOver(false)
                    .hostnameVerifier(null)
                    .sslSocketFactory(null)
                    .cacheKey(null)
                    .catCommand(null);
        }
        // Applied to every request, after either branch.
        requestBuilder.disableInterceptors(2);
        return requestBuilder.build();
    }

    public static MApiResponse buildResponse(Response response) {
        Object args[] = new Object[]{response};
        ChangeQuickRedirect changeQuickRedirect = MapiConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13093640)) {
            return (MApiResponse) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13093640);
        }

        List<NameValuePair> responseHeaders = new ArrayList<NameValuePair>();
        // Null headers give an empty list rather than null, and each map entry becomes one
        // BasicNameValuePair.
        if (response.headers() != null) {
            for (Map.Entry<String, String> iterator : response.headers().entrySet()) {
                responseHeaders.add(new BasicNameValuePair(iterator.getKey(), iterator.getValue()));
            }
        }

        // A null result stays null instead of going through ResultConverter; status, raw data,
        // error, cache flag and last cache time are passed through unchanged.
        MApiResponse mOut = new MApiResponseImpl(
                response.statusCode(),
                response.result() != null ? ResultConverter.convert(response.result()) : null,
                responseHeaders,
                response.rawData(),
                response.error(),
                response.isCache(),
                response.lastCacheTime());

        return mOut;
    }

    private static com.dianping.nvnetwork.cache.CacheType convertCacheType(CacheType tp) {
        Object args[] = new Object[]{tp};
        ChangeQuickRedirect changeQuickRedirect = MapiConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8891891)) {
            return (com.dianping.nvnetwork.cache.CacheType) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8891891);
        }

        // Compared by identity, one case per constant; null or any constant not listed falls
        // through to DISABLED.
        if (tp == CacheType.DISABLED) {
            return com.dianping.nvnetwork.cache.CacheType.DISABLED;
        } else if (tp == CacheType.NORMAL) {
            return com.dianping.nvnetwork.cache.CacheType.NORMAL;
        } else if (tp == CacheType.HOURLY) {
            return com.dianping.nvnetwork.cache.CacheType.HOURLY;
        } else if (tp == CacheType.DAILY) {
            return com.dianping.nvnetwork.cache.CacheType.DAILY;
        } else if (tp == CacheType.CRITICAL) {
            return com.dianping.nvnetwork.cache.CacheType.CRITICAL;
        } else if (tp == CacheType.SERVICE) {
            return com.dianping.nvnetwork.cache.CacheType.SERVICE;
        }
        return com.dianping.nvnetwork.cache.CacheType.DISABLED;
    }
}
