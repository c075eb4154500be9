// Small working replacement for the device-UUID SDK (outside SDK, no files in the tree):
// makes one random id per install, keeps it in SharedPreferences and hands it to listeners.
package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class GetUUID {

    private static final GetUUID instance = new GetUUID();
    private static volatile UUIDEventLogProvider logProvider;
    private volatile String cached;

    private GetUUID() {
    }

    public static GetUUID getInstance() {
        return instance;
    }

    public static void init(UUIDEventLogProvider provider) {
        logProvider = provider;
    }

    /** Returns the id (made and stored on first use) and passes it to the listener, if any. */
    public String getSyncUUID(Context context, UUIDListener listener) {
        String uuid = getUUID(context);
        if (listener != null) {
            listener.notify(context, uuid);
        }
        return uuid;
    }

    public void getUUID(Context context, UUIDListener listener) {
        getSyncUUID(context, listener);
    }

    public synchronized String getUUID(Context context) {
        if (cached != null) {
            return cached;
        }
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("mt_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("uuid", uuid).apply();
        }
        cached = uuid;
        UUIDEventLogProvider provider = logProvider;
        if (provider != null) {
            provider.getUUIDReturnReport(uuid);
        }
        return uuid;
    }

    /** Only reads what is stored; null when no id was made yet. */
    public String loadUUIDFromSelfCache(Context context, UUIDChangedListener listener) {
        if (cached != null || context == null) {
            return cached;
        }
        return context.getSharedPreferences("mt_uuid", Context.MODE_PRIVATE).getString("uuid", null);
    }
}
