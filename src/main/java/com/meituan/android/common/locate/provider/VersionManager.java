/*
 * Keeps one shared VersionManager carrying a fixed version string. getInstance builds it lazily
 * from AppContext, while init replaces it with one built from a given context. Each public method
 * except the getters first asks PatchProxy whether a redirect is registered under its numeric id;
 * if so, the call is dispatched there and the body is skipped.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VersionManager {

    public static volatile VersionManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public String version;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2031841219703849617L);
    }

    public VersionManager(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed, the body is skipped and version stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3216627)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3216627);
            return;
        }
        // The version is set only when the context is non-null and DeviceInfo yields an instance
        // for it; otherwise getVersion returns null.
        if (context != null && DeviceInfo.getInstance(context) != null) {
            this.version = "2.1242.1";
            try {
                this.version.substring(0, "2.1242.1".lastIndexOf("."));
            } catch (Throwable unused) {
            }
        }
    }

    public static VersionManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3598255)) {
            return (VersionManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3598255);
        }
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second check stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6863570)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6863570);
        } else {
            // Overwrites any existing instance without taking the class lock.
            instance = new VersionManager(context);
        }
    }

    public final String getDeviceInfo() {
        // Reads DeviceInfo's static package name and ignores this instance's state.
        return DeviceInfo.getPackageName();
    }

    public final String getVersion() {
        return this.version;
    }
}
