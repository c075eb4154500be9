/*
 * Keeps device and user identifiers in static fields, backed by the "locate_device_info"
 * preferences that the constructor opens. getInstance builds one shared instance lazily, and that
 * construction is what sets prefs, packageName and versionName. Setters change the static field at
 * once and persist it on BackgroundExecutor, while getters fall back to prefs only when the field
 * is empty. getShortUserId and getDeviceUuid then drop any text up to the first colon.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.BackgroundExecutor;
import com.meituan.android.common.locate.util.LocatePrefsUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUuidProvider;

public final class DeviceInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static String appKey;
    /**
     * Null until a DeviceInfo is built with a non-null context; until then getters return only
     * in-memory values and background writes find no preferences to write to.
     */
    public static SharedPreferences prefs;
    public String versionName;
    public static String packageName;
    /**
     * Set by getInstance on its first call.
     */
    public static DeviceInfo instance = null;
    public static String userId;
    public static String uuid;

    static {
        PaladinReporter.reportId(-4868423569803538633L);
        // Both start empty so that their getters read the stored value on first use.
        userId = "";
        uuid = "";
    }

    public DeviceInfo(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        // When PatchProxy reports support for a method, the dispatched call replaces its body; the
        // same guard starts each method here that has one.
        if (PatchProxy.isSupport(args, this, redirect, 10121090)) {
            PatchProxy.accessDispatch(args, this, redirect, 10121090);
            return;
        }
        // A null context yields an object that sets none of the static fields.
        if (context == null) {
            return;
        }
        packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        prefs = LocatePrefsUtils.getSharedPreferences("locate_device_info");
        try {
            versionName = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            // If the package lookup fails, the error is logged and versionName stays null.
            LogUtils.logException(DeviceInfo.class, e);
        }
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10886014)) {
            return (DeviceInfo) PatchProxy.accessDispatch(args, null, redirect, 10886014);
        }
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if(instance == null){
            instance = new DeviceInfo(context);
        }

        return instance;
    }

    public static String getPackageName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6097340)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 6097340);
        }
        // AppContext.getContext runs even when the name is cached, so it may start its reflective
        // lookup.
        Context context = AppContext.getContext();
        // With no cached name and no context, the field is returned as is, which may be null.
        if (!TextUtils.isEmpty(packageName) || context == null) {
            return packageName;
        }
        packageName = context.getPackageName();
        return packageName;
    }

    /**
     * @param appKey
     *            the appKey to set
     */
    public static void setAppKey(String appKey) {
        DeviceInfo.appKey = appKey;
    }

    /**
     * @return the appKey
     */
    public static String getAppKey() {
        return appKey;
    }

    public static void setUserId(String id) {
        Object[] args = {id};
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6774215)) {
            PatchProxy.accessDispatch(args, null, redirect, 6774215);
            return;
        }
        // The field is updated at once and the preference write happens later, so getUserId sees
        // the new value immediately.
        userId = id;
        saveToPrefs("userid", id);
    }

    public static String getUserId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4814465)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 4814465);
        }
        // Only an empty field triggers the read, so a non-empty userId is never refreshed from
        // prefs.
        if(TextUtils.isEmpty(userId)) {
            if (prefs != null) {
                userId = prefs.getString("userid", "");
            }
        }
        return userId;
    }

    public static void setUuid(String id) {
        Object[] args = {id};
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10802806)) {
            PatchProxy.accessDispatch(args, null, redirect, 10802806);
            return;
        }
        uuid = id;
        saveToPrefs("uuid", id);
    }

    public static String getShortUserId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2168418)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 2168418);
        }
        // Fallback order: the stored user id, then LocationUtils.getUserId, then an empty string.
        String id = getUserId();
        if (TextUtils.isEmpty(id)) {
            id = LocationUtils.getUserId();
        }
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if (!id.contains(":")) {
            return id;
        }
        // Prefixed values ("prefix:value") keep only the part after the first ':'
        String[] idArray = id.split(":", 2);
        // With limit 2, "a:b:c" gives ["a", "b:c"] and returns "b:c", while "a:" gives an empty
        // second part and returns an empty string.
        if (idArray != null && idArray.length > 1 &&
                !TextUtils.isEmpty(idArray[1])) {
            return idArray[1];
        }
        return "";
    }

    public static String getDeviceUuid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4248430)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 4248430);
        }
        // A non-empty id from MapUuidProvider wins and is returned unchanged, without the colon
        // stripping applied to the stored uuid below.
        String uuid = MapUuidProvider.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        // This local uuid shadows the static field; getUuid fills the field from prefs when it is
        // empty.
        uuid = getUuid();
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        if (!uuid.contains(":")) {
            return uuid;
        }
        // Prefixed values ("prefix:value") keep only the part after the first ':'
        String[] uuidArray = uuid.split(":", 2);
        if (uuidArray != null && uuidArray.length > 1 &&
                !TextUtils.isEmpty(uuidArray[1])) {
            return uuidArray[1];
        }
        return "";
    }

    public static String getUuid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15658425)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15658425);
        }
        if(TextUtils.isEmpty(uuid)) {
            if (prefs != null) {
                uuid = prefs.getString("uuid", "");
            }
        }
        return uuid;
    }

    /**
     * Writes run on BackgroundExecutor, so they land after this method returns, and apply() then
     * commits to disk asynchronously.
     */
    public static void saveToPrefs(final String key, final String value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = DeviceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11492460)) {
            PatchProxy.accessDispatch(args, null, redirect, 11492460);
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // prefs is read when the task runs, not when it is queued, so a write still
                // succeeds if the constructor has set prefs by then.
                SharedPreferences preferences = prefs;
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(key, value);
                    editor.apply();
                }
            }
        });
    }
}
