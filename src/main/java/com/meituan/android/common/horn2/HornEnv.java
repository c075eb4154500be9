package com.meituan.android.common.horn2;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornClient;

/**
 * Process-wide state of the Horn engine: the application context, the client handed to init, the
 * file store of file configs and the server address.
 */
public final class HornEnv {
    public static volatile Context context;
    public static volatile HornFileStore fileStore;
    /** Minute polling; tests switch it off. */
    public static volatile boolean timerEnabled = true;
    /** Base URL of the Horn config server; set by the host (tests point it at a local server). */
    public static volatile String serverUrl = "http://localhost/";
    private static volatile HornClient client;

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        fileStore = new HornFileStore(context);
    }

    public static HornClient getClient() {
        return client;
    }

    public static void setClient(HornClient hornClient) {
        client = hornClient;
    }

    /** The stored value of a config key, or null. */
    public static String getConfigString(String key) {
        return Horn.accessCache(key);
    }
}
