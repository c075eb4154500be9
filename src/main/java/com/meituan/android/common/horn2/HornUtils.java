/*
 * Static helpers of the config engine: clock, file-value test, fetch and network checks, JSON
 * flattening and app identity lookups. Most failures are caught and turned into a neutral answer,
 * such as false, empty text or an empty map, instead of being thrown.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers of the Horn engine.
 */
public final class HornUtils {
    public static final int SDK_VERSION = 2;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isFilePath(String value) {
        return value != null && value.startsWith("file:");
    }

    /** Fetching stops while the refactor switch has written its stop file. */
    public static boolean canFetchNow(Context context) {
        // A null context also blocks fetching.
        return context != null && !RefactorSwitch.getStopFile(context).exists();
    }

    public static boolean isNetworkAvailable(Context context, String api) {
        // Any exception from the connectivity service counts as no network.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    /** Each member of a JSON object as text; nested objects keep their JSON form. */
    public static Map<String, String> parseJsonMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        // On a parse failure the error is reported and the map returned; the whole object parses
        // before any entry is added, so bad JSON gives an empty map.
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.opt(key);
                // JSON null becomes a Java null entry and numbers or booleans become text, so
                // {"a":1,"b":null} gives a="1" and b=null.
                map.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
            }
        } catch (Throwable e) {
            HornFetcher.logger.reportError(e);
        }
        return map;
    }

    public static int getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getAppVersion(Context context) {
        // A failed package lookup returns empty text.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** No push token source is wired in this app, so the query sends an empty token. */
    public static String getToken(Context context) {
        return null;
    }
}
