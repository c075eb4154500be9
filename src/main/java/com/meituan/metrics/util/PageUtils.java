package com.meituan.metrics.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Page names and page tags of the metrics reports.
 */
public final class PageUtils {
    private PageUtils() {
    }

    /** The page a deep link opened (scheme://host/path), else the given default. */
    public static String getPageName(Activity activity, String defaultName) {
        Intent intent = activity == null ? null : activity.getIntent();
        Uri data = intent == null ? null : intent.getData();
        if (data != null && !TextUtils.isEmpty(data.getScheme()) && !TextUtils.isEmpty(data.getHost())) {
            return data.getScheme() + "://" + data.getHost() + (data.getPath() == null ? "" : data.getPath());
        }
        return defaultName;
    }

    /** Tags the page's intent carries as string extras prefixed "metrics_tag_", or null. */
    public static Map<String, Object> getPageTags(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        Map<String, Object> tags = new HashMap<>();
        for (String key : intent.getExtras().keySet()) {
            if (key.startsWith("metrics_tag_")) {
                tags.put(key.substring("metrics_tag_".length()), String.valueOf(intent.getExtras().get(key)));
            }
        }
        return tags.isEmpty() ? null : tags;
    }

    /** A record's extra info as tags when it is a map, else null. */
    public static Map<String, Object> getRecordTags(Object extraInfo) {
        if (!(extraInfo instanceof Map)) {
            return null;
        }
        Map<String, Object> tags = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) extraInfo).entrySet()) {
            tags.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return tags;
    }

    /** The page tags plus the report type under "metricType". */
    public static Map<String, Object> getCustomTags(Activity activity, Object pageContext, String type) {
        Map<String, Object> tags = new HashMap<>();
        Map<String, Object> pageTags = getPageTags(activity);
        if (pageTags != null) {
            tags.putAll(pageTags);
        }
        Map<String, Object> contextTags = getRecordTags(pageContext);
        if (contextTags != null) {
            tags.putAll(contextTags);
        }
        tags.put("metricType", type);
        return tags;
    }

    /** The key a page is configured and sampled by: "prefix:pageName". */
    public static String getPageKey(Activity activity, String prefix) {
        String page = getPageName(activity, activity == null ? "" : activity.getClass().getName());
        return TextUtils.isEmpty(prefix) ? page : prefix + ":" + page;
    }

    /** The fields a page's metric of the given type carries. */
    public static Map<String, Object> getExtras(Activity activity, String type) {
        return getCustomTags(activity, null, type);
    }
}
