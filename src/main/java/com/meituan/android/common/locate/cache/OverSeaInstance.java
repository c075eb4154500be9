/*
 * Loads an overseas key once from the application's manifest meta-data entry OVER_SEA_KEY_META and
 * keeps it in overSeaKey. The nested holder class creates the single instance the first time
 * getInstance touches it. The constructor runs checkOverSeaKey, which looks the key up only while
 * it is null or empty, then logs and stores the result. getIdentifier does not read the stored key
 * and returns a fixed literal instead. Each method hands control to PatchProxy when it reports
 * support.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.LocateConfig;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 从应用 meta-data 的 OVER_SEA_KEY_META 读取 overSeaKey
 */
public final class OverSeaInstance {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until checkOverSeaKey runs. It is set to an empty string when no context or
     * meta-data is available, and to null when the bundle lacks the entry.
     */
    public String overSeaKey;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1989732214458235662L);
    }

    public final void checkOverSeaKey() {
        if (PatchProxy.isSupport(new Object[0], this, OverSeaInstance.changeQuickRedirect, 5458440)) {
            PatchProxy.accessDispatch(new Object[0], this, OverSeaInstance.changeQuickRedirect, 5458440);
            return;
        }
        String stringBuilder;
        // A null or empty key triggers the lookup, while a non-empty key is kept, so repeated
        // calls do no further work.
        if (TextUtils.isEmpty(this.overSeaKey)) {
            Context context = AppContext.getContext();
            // A second redirect check covers the meta-data lookup itself; when it applies, the
            // dispatched string becomes the key.
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8630095)) {
                stringBuilder = (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8630095);
            } else {
                // This default is used when there is no context, no package manager or no
                // meta-data bundle, so a later call retries the lookup.
                stringBuilder = "";
                if (context != null) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager != null) {
                            // Flag 128 is PackageManager.GET_META_DATA; without it, the metaData
                            // field would not be filled in.
                            Bundle bundle = packageManager.getApplicationInfo(context.getPackageName(), 128).metaData;
                            if (bundle != null) {
                                stringBuilder = bundle.getString("OVER_SEA_KEY_META");
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append("OverSeaInstance  get OVER_SEA_KEY_META from app meta is:  ");
                                stringBuilder2.append(stringBuilder);
                                LogUtils.log(stringBuilder2.toString());
                            }
                        }
                    } catch (Throwable th) {
                        // This also catches NameNotFoundException; the key stays at whatever was
                        // assigned before the failure, normally the empty default.
                        LogUtils.log(new StringBuilder("OverSeaInstance  get OVER_SEA_KEY_META Exception:  ")
                                .append(th.getMessage()).toString());
                    }
                }
            }
            // The result is stored even when it is empty or null, which leaves the isEmpty check
            // true and lets the next call look it up again.
            this.overSeaKey = stringBuilder;
            Logger.log(new StringBuilder(" OverSeaInstance::checkOverSeaKey:: ")
                    .append(this.overSeaKey).toString());
        }
    }

    public static OverSeaInstance getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, OverSeaInstance.changeQuickRedirect, 13286463)) {
            return (OverSeaInstance) PatchProxy.accessDispatch(new Object[0], null, OverSeaInstance.changeQuickRedirect, 13286463);
        }
        return InstanceHolder.instance;
    }

    public final String getIdentifier() {
        if (PatchProxy.isSupport(new Object[0], this, OverSeaInstance.changeQuickRedirect, 2100471)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, OverSeaInstance.changeQuickRedirect, 2100471);
        }
        ChangeQuickRedirect configRedirect = LocateConfig.changeQuickRedirect;
        return "YOUR_OVERSEA_KEY";
    }

    public OverSeaInstance() {
        checkOverSeaKey();
    }

    /**
     * The JVM initializes this holder only on its first access, so creating the instance is lazy
     * and thread-safe without explicit locking.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final OverSeaInstance instance = new OverSeaInstance();
    }
}
