// Small working replacement for the app-network delegate SDK (outside SDK, no files in the tree):
// keeps the app's network config (default headers, ids, tokens) for the network clients and
// tracks whether the app is in the foreground.
package com.sankuai.network;

import android.content.Context;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.dataservice.mapi.MApiServiceProvider;
import com.dianping.dataservice.mapi.utils.MapiSdkConfig;

import java.util.ArrayList;
import java.util.List;

public final class a {
    private static volatile c config;
    private static volatile a instance;
    private volatile boolean foreground;

    private a() {
    }

    /** Sets the app's network config; it is also the provider of the MAPI SDK, which is set up with it. */
    public static void a(c cfg) {
        config = cfg;
        MApiServiceConfig.config(cfg);
        MapiSdkConfig.getInstance().init(cfg.context);
    }

    public static c config() {
        return config;
    }

    public static a b(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a();
                }
            }
        }
        return instance;
    }

    /** Foreground state of the app. */
    public void d(boolean isForeground) {
        foreground = isForeground;
    }

    /** The app's network values; each has a neutral default. */
    public abstract static class c extends MApiServiceProvider {
        public final Context context;

        public c(Context context) {
            this.context = context;
        }

        /** channel */
        public String a() {
            return "";
        }

        /** device id */
        public String b() {
            return "";
        }

        /** app version */
        public String e() {
            return "";
        }

        public List<NameValuePair> defaultHeaders() {
            return new ArrayList<>();
        }

        public String newToken() {
            return null;
        }

        public String token() {
            return null;
        }

        public String unionid() {
            return "";
        }

        public String uuid() {
            return "";
        }
    }
}
