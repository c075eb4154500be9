/*
 * Names the current process and reports the device's active network; getStorageTag turns the
 * process name into the folder name for that process's logs.
 */
package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

/**
 * Process and network helpers. The main process is named "main"; another process by the part
 * after the package name (":push" gives "push").
 */
public final class NetworkHelper {

    private NetworkHelper() {
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    public static String getProcessName(Context context) {
        if (context == null || ProcessUtils.isMainProcess(context)) {
            return "main";
        }
        String name = ProcessUtils.getCurrentProcessName(context);
        if (TextUtils.isEmpty(name)) {
            return "main";
        }
        int index = name.indexOf(':');
        // A name with a colon keeps what follows it; otherwise dots become underscores, so
        // "com.app.worker" gives "com_app_worker".
        return index >= 0 ? name.substring(index + 1) : name.replace('.', '_');
    }

    /** The folder tag of this process's logs. */
    public static String getStorageTag(Context context) {
        return getProcessName(context);
    }

    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = context == null ? null : activeInfo(context);
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = context == null ? null : activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
