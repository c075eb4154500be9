package com.sankuai.meituan.router.config;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * One route rule of the Horn "aid" config: starts of activity.src (or of a URI matching
 * activity.srcUri) are sent to activity.target. params maps a query parameter of the target to
 * the origin's query parameter or intent extra that supplies its value.
 */
public class RouteConfig {
    public Config_Activity activity;
    public Map<String, String> params;
    /** True when the config came from Horn rather than the built-in list. */
    public transient boolean isFromOnline;

    public static class Config_Activity {
        /** Activity class name whose starts are routed. */
        public String src;
        /** URI (scheme://host/path) whose starts are routed. */
        public String srcUri;
        /** URI the intent's data becomes. */
        public String target;
        /** Fixed query parameters added to target. */
        public String targetUri;
        /** Activity class name that is opened instead. */
        public String targetActivity;
    }

    /**
     * The rewritten data for an intent whose data is origin, or null when the config does not
     * apply (srcUri given and not matching, or no target). With useExtras, params may also take
     * values from the intent extras.
     */
    public Uri transformURIIfNeed(Uri origin, Map<String, String> extras, boolean useExtras) {
        if (activity == null || origin == null) {
            return null;
        }
        if (!TextUtils.isEmpty(activity.srcUri) && !matches(Uri.parse(activity.srcUri), origin)) {
            return null;
        }
        if (TextUtils.isEmpty(activity.target)) {
            return null;
        }
        Uri targetUri = TextUtils.isEmpty(activity.targetUri) ? null : Uri.parse(activity.targetUri);
        Uri merged = mergeUri(activity.target, targetUri, origin);
        return applyParams(merged, origin, useExtras ? extras : null);
    }

    /** The target data for an intent without data, built from the extras; null without target. */
    public Uri transformNoOriginUri(Map<String, String> extras) {
        if (activity == null || TextUtils.isEmpty(activity.target)) {
            return null;
        }
        Uri targetUri = TextUtils.isEmpty(activity.targetUri) ? null : Uri.parse(activity.targetUri);
        return applyParams(mergeUri(activity.target, targetUri, null), null, extras);
    }

    /**
     * target with the query parameters of targetUri, then those of origin that target and
     * targetUri do not set.
     */
    public static Uri mergeUri(String target, Uri targetUri, Uri origin) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        Uri base = Uri.parse(target);
        Uri.Builder builder = base.buildUpon();
        java.util.Set<String> present = new java.util.HashSet<>(base.getQueryParameterNames());
        for (Uri source : new Uri[]{targetUri, origin}) {
            if (source == null || source.isOpaque()) {
                continue;
            }
            for (String name : source.getQueryParameterNames()) {
                if (present.add(name)) {
                    for (String value : source.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
            }
        }
        return builder.build();
    }

    private Uri applyParams(Uri uri, Uri origin, Map<String, String> extras) {
        if (uri == null || params == null || params.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = null;
            if (origin != null && !origin.isOpaque()) {
                value = origin.getQueryParameter(entry.getValue());
            }
            if (value == null && extras != null) {
                value = extras.get(entry.getValue());
            }
            if (value != null) {
                values.put(entry.getKey(), value);
            }
        }
        for (String name : uri.getQueryParameterNames()) {
            if (!values.containsKey(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static boolean matches(Uri src, Uri origin) {
        return TextUtils.equals(src.getScheme(), origin.getScheme())
                && TextUtils.equals(src.getAuthority(), origin.getAuthority())
                && TextUtils.equals(trimSlash(src.getPath()), trimSlash(origin.getPath()));
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
