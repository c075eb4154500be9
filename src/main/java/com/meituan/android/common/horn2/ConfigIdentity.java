package com.meituan.android.common.horn2;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * One registration of a config key: its callback, its custom query and what has been applied to
 * it so far.
 */
public final class ConfigIdentity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final HornCallback EMPTY_CALLBACK = new HornCallback() {
        @Override
        public void onChanged(boolean enable, String result) {
        }
    };

    public final String key;
    public final HornCallback callback;
    public final Map<String, Object> customParams;
    /** customParams as "k=v&k2=v2" (sorted, form-encoded), or null. */
    public final String customQuery;
    public volatile long startTime;

    public volatile long version = -1;
    public volatile boolean applied;
    public volatile boolean appliedFromCache;
    public volatile boolean registered;
    public volatile boolean traced;
    public volatile boolean invalid;
    /** A fresh registration is polled at once, before any max age applies. */
    public volatile boolean forced = true;

    public ConfigIdentity(String key, HornCallback callback, Map<String, Object> customParams) {
        this.key = key;
        this.callback = callback == null ? EMPTY_CALLBACK : callback;
        this.customParams = customParams;
        this.customQuery = buildQuery(customParams);
        this.startTime = HornUtils.currentTime();
    }

    private static String buildQuery(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey())).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    public void markApplied(boolean fromCache, long appliedVersion) {
        this.appliedFromCache = fromCache;
        this.version = appliedVersion;
        this.applied = true;
        this.forced = false;
    }

    public void markVersion(long appliedVersion) {
        this.version = appliedVersion;
    }

    public void markRegistered() {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** Throws for a registration that cannot be fetched. */
    public void check() {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("horn key is empty");
        }
    }

    public void enableTrace() {
        traced = true;
    }

    /** Restarts the elapsed-time measure for a new fetch. */
    public void prepare() {
        startTime = HornUtils.currentTime();
    }

    /** A poll reports to the callback only until a value has been applied from the net. */
    public boolean needsCallback() {
        return callback != EMPTY_CALLBACK && (!applied || appliedFromCache);
    }

    public boolean isInvalid() {
        return invalid || TextUtils.isEmpty(key);
    }

    public boolean isForced() {
        return forced;
    }

    /** Hands the applied state to the registration that replaces this one. */
    public void transferTo(ConfigIdentity next) {
        if (next == this) {
            return;
        }
        if (applied && !next.applied) {
            next.version = version;
        }
        invalid = true;
    }

    public void activate() {
        invalid = false;
    }
}
