package com.meituan.msi;

import android.content.Context;

import com.meituan.msi.api.font.FontCache;
import com.meituan.msi.api.font.FontProvider;
import com.meituan.msi.provider.AppInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;

/**
 * The bridge's process-wide environment, filled once by {@link #init}: the application context,
 * the host's AppInfoProvider and the debug flag.
 */
public final class MsiConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MSI = "msi";
    public static final String MSI_IMAGE_TAG = "msi_image";

    public static volatile Context appContext;
    public static volatile Context context;
    private static volatile AppInfoProvider appInfoProvider;
    private static volatile boolean debug;
    private static final FontCache FONT_CACHE = new FontCache();

    private MsiConstants() {
    }

    /** Stores the application context and the host's identity provider. */
    public static void init(Context ctx, AppInfoProvider provider) {
        Context app = ctx == null ? null : ctx.getApplicationContext();
        appContext = app != null ? app : ctx;
        context = appContext;
        appInfoProvider = provider;
    }

    public static Context getContext() {
        return appContext;
    }

    public static AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug || (appInfoProvider != null && appInfoProvider.isDebugMode());
    }

    /** The directory relative ("./...") paths of APIs resolve against. */
    public static String getRoot() {
        Context ctx = appContext;
        return ctx == null ? "" : new File(ctx.getFilesDir(), MSI).getAbsolutePath();
    }

    public static FontProvider getFontProvider() {
        return FONT_CACHE;
    }
}
