/*
 * Keeps a process-wide map of attributes that are copied into outgoing report maps or JSON
 * objects. Writers add entries through put2; markAfterPreload stores a path under a fixed preload
 * key. Readers call fillMap or fillJson, which first prune timed entries: a key ending in "-E"
 * that holds a Long timestamp older than one minute is removed together with its "-B" partner.
 * ActivityCounter separately counts created activities under a tag.
 */
package com.meituan.android.common.metricx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class TimedAttributes {

    public static ChangeQuickRedirect changeQuickRedirect;

    //整体 attributes
    public static ConcurrentHashMap attributes = new ConcurrentHashMap();

    public static ConcurrentHashMap pendingAttributes = new ConcurrentHashMap<>();

    /**
     * Counts onActivityCreated calls only; every other callback is empty, so count never goes down
     * when activities are destroyed.
     */
    public static final class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;

        //记录已创建的 Activity 个数
        public int count;

        //监听的起始tag
        public String tag;
        /**
         * Starts the count at zero and keeps the tag; none of this class's callbacks read the tag.
         */
        public ActivityCounter(String tag) {
            Object[] args = {tag};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1493080)) {
                PatchProxy.accessDispatch(args, this, redirect, 1493080);
                return;
            }
            this.count = 0;
            this.tag = tag;
        }

        @Override
        public final void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
            Object[] args = {activity, savedInstanceState};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 4709610)) {
                PatchProxy.accessDispatch(args, this, redirect, 4709610);
                return;
            }
            ++this.count;
        }

        @Override
        public final void onActivityStarted(@NonNull final Activity activity) {

        }

        @Override
        public final void onActivityResumed(@NonNull final Activity activity) {
        }

        @Override
        public final void onActivityPaused(@NonNull final Activity activity) {

        }

        @Override
        public final void onActivityStopped(@NonNull final Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {

        }

        @Override
        public final void onActivityDestroyed(@NonNull final Activity activity) {

        }
    }

    private static final class Constants {
        /**
         * Key under which markAfterPreload stores its path in attributes.
         */
        static final String POST_PRELOAD = "After_T3_Preload";

        /**
         * Suffix pair used by isExpired, which derives the "-B" key from an expired "-E" key by
         * string replacement.
         */
        static final String ADAPTER_AD_TYPE_B = "-B";
        static final String ADAPTER_AD_TYPE_E = "-E";

        //过滤的缓存分钟粒度
        static final long ADAPTER_KEEP_THRESHOLD = 1 * 60 * 1000;
    }

    /**
     * 在外部填充
     */
    public static void fillMap(Map<String, Object> map) {
        // Copies every surviving attribute into map and overwrites keys the caller already has.
        // When attributes is empty it returns without reading the clock or touching map.
        Object[] args = {map};
        ChangeQuickRedirect redirect = TimedAttributes.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16373236)) {
            PatchProxy.accessDispatch(args, null, redirect, 16373236);
            return;
        }
        if (attributes.isEmpty()) {
            return;
        }

        // Pruning runs before copying, against the SNTP-based clock from TimeUtil, so expired
        // "-E"/"-B" pairs never reach the output.
        final long now = TimeUtil.currentTimeMillisSNTP();
        removeExpired(now);
        Iterator<Map.Entry<String, Object>> iterator = attributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            map.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Same flow as fillMap, but for JSON; a put that throws is only printed, and the remaining
     * entries are still copied.
     */
    public static void fillJson(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect redirect = TimedAttributes.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12591773)) {
            PatchProxy.accessDispatch(args, null, redirect, 12591773);
            return;
        }
        if (attributes.isEmpty()) {
            return;
        }

        final long now = TimeUtil.currentTimeMillisSNTP();
        removeExpired(now);
        Iterator<Map.Entry<String, Object>> iterator = attributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty path is ignored; otherwise the path replaces any earlier one under the
     * preload key.
     */
    public static void markAfterPreload(final String path) {
        Object[] args = {Constants.POST_PRELOAD, path};
        ChangeQuickRedirect redirect = TimedAttributes.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8503941)) {
            PatchProxy.accessDispatch(args, null, redirect, 8503941);
            return;
        }
        if (TextUtils.isEmpty(Constants.POST_PRELOAD) || TextUtils.isEmpty(path)) {
            return;
        }
        put2(Constants.POST_PRELOAD, path);
    }

    // Expired "-E" entries and their "-B" partners are dropped before anything is copied.
    private static void removeExpired(final long now) {
        // The boolean from isExpired is ignored, because removal is its side effect.
        // ConcurrentHashMap iterators do not throw ConcurrentModificationException when entries
        // are removed during the walk.
        Iterator<Map.Entry<String, Object>> iterator = attributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            isExpired(entry.getKey(), entry.getValue(), now);
        }
    }

    // 以 -E 结尾的时间戳超过阈值后，移除对应的 -E/-B 项
    public static boolean isExpired(final String key, final Object value, final long now) {
        Object[] args = {key, value, new Long(now)};
        ChangeQuickRedirect redirect = TimedAttributes.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8709846)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 8709846);
        }
        // Only Long values under keys ending in "-E" are timed; all other entries, "-B" ones
        // included, never expire by themselves.
        if (value instanceof Long && null != key && key.endsWith(Constants.ADAPTER_AD_TYPE_E)) {
            // Example: stored 1,000 and now 61,001 gives an age of 60,001 ms, which is over the
            // 60,000 ms threshold, so the pair is removed. At an age of exactly 60,000 ms both
            // entries stay.
            if (now - (Long) value > Constants.ADAPTER_KEEP_THRESHOLD) {
                attributes.remove(key);
                // String.replace swaps every "-E" in the key, not only the suffix, so "x-E-E" maps
                // to "x-B-B". Removing a "-B" key that is not present does nothing.
                attributes.remove(key.replace(Constants.ADAPTER_AD_TYPE_E, Constants.ADAPTER_AD_TYPE_B));
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites any earlier value for the key; ConcurrentHashMap throws NullPointerException for
     * a null key or value.
     */
    public static void put2(final String key, final Object value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = TimedAttributes.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12185640)) {
            PatchProxy.accessDispatch(args, null, redirect, 12185640);
            return;
        }
        attributes.put(key, value);
    }
}
