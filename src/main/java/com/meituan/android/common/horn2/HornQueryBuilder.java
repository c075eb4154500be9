/*
 * Builds URL-encoded query strings. buildConstQuery assembles device, app and identity parameters
 * once and caches the result in query. buildQuery and buildQueryDetail both start from that cached
 * string and append per-call values. Each public method first asks PatchProxy whether to dispatch
 * the call elsewhere; if so, it returns that result instead of running its own body.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn.HornLogger;
import com.meituan.android.common.horn.extra.uuid.DefaultUuidProvider;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;
import com.meituan.android.common.horn.log.TraceLogBuilder;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class HornQueryBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String query;

    @NonNull
    public final String buildConstQuery() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 778125)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 778125);
        }
        // The string is built once per instance and reused, so values that appear later, such as a
        // newly fetched id, never reach this instance's query.
        if (query != null) {
            return query;
        }
        Map<String, Object> map = new HashMap<>();
        // Fails with a NullPointerException before anything is built if no client is set.
        Objects.requireNonNull(HornEnv.getClient());
        map.put("sdkVersion", HornUtils.getSdkVersion());
        map.put("deviceType", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        Context context = HornEnv.context;
        map.put("appVersion", HornUtils.getAppVersion(context));
        map.put("packageName", HornUtils.getPackageName(context));
        String token = HornUtils.getToken(context);
        // A null or empty token is sent as an empty value rather than the text null.
        map.put("token", TextUtils.isEmpty(token) ? "" : token);
        map.put("is64", ProcessUtils.is64Bit());
        map.put("version", "v1");
        String id = null;
        HornClient client = HornEnv.getClient();
        if (client.getUuidProvider() instanceof DefaultUuidProvider) {
            id = ((DefaultUuidProvider) client.getUuidProvider()).getCachedUuid(context);
        }
        // The id is added only when the default provider already has a cached one. Otherwise a
        // request is started with a callback that ignores the result, and this query goes out
        // without an id.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        } else if (client.getUuidProvider() instanceof DefaultUuidProvider) {
            UuidProvider provider = client.getUuidProvider();
            ((DefaultUuidProvider) provider).requestUuid(context, new NoopUuidCallback());
        }
        // build params
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        // The map always holds 8 or 9 entries, so the first next() cannot fail. The loop puts &
        // before every pair but the first and stops after the last pair, in HashMap order, giving
        // for example a=1&b=2.
        for (Iterator<String> iterator = map.keySet().iterator(); ; ) {
            if (!first) {
                builder.append("&");
            } else {
                first = false;
            }
            String k = iterator.next();
            builder.append(URLEncoder.encode(k));
            builder.append('=');
            // String.valueOf turns a null value into the text null and the Boolean is64 into true
            // or false.
            builder.append(URLEncoder.encode(String.valueOf(map.get(k))));
            if (!iterator.hasNext()) {
                break;
            }
        }
        query = builder.toString();
        //save in mem and log
        TraceLogBuilder traceLog = new TraceLogBuilder(TraceLogNode.CONST_QUERY);
        traceLog.setType("inner_logic");
        HornLogger.log(traceLog.put("constQuery", query).toString());
        return query;
    }

    public final String buildQuery(@NonNull String source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4833269)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4833269);
        }
        StringBuilder builder = new StringBuilder();
        // For example, a const query x=1 with source init gives x=1&processName=(encoded current
        // process name)&source=init.
        builder.append(buildConstQuery());
        builder.append("&");
        builder.append("processName");
        builder.append("=").append(URLEncoder.encode(ProcessUtils.getCurrentProcessName()));
        builder.append("&");
        builder.append("source");
        builder.append("=").append(URLEncoder.encode(source));
        return builder.toString();
    }

    @NonNull
    public final String buildQueryDetail(@Nullable String process, boolean isScheduledPolling) {
        Object[] objArr = {process, Byte.valueOf(isScheduledPolling ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14231769)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14231769);
        }
        StringBuilder builder = new StringBuilder();
        // Joins the three parts with no separator, so const query x=1, process com.app and true
        // give x=1com.apptrue; a null process becomes the text null.
        builder.append(buildConstQuery()).append(process).append(isScheduledPolling);
        return builder.toString();
    }
}
