/*
 * Keeps an in-memory copy of a type number and key parsed from the netlab_key_value entry in CIP
 * storage and keeps it current through storage callbacks. The constructor registers the listener
 * on the storage from NetRiskChecker and loads the value once; onError2 reloads it, onSuccess
 * clears it, and the getters read the current pair. reset stores -1 and an empty key, which
 * isValidConfig rejects.
 */
package com.sankuai.meituan.kernel.net.base;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageCallback;
import com.meituan.android.cipstorage.StorageOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.utils.NetRiskChecker;

public class NetlabStorageListener implements StorageCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so values written from storage callbacks are visible to readers on other threads;
     * the two fields are written one after the other, not as one atomic pair.
     */
    public volatile int cacheType;
    public volatile String cacheKey;
    
    public NetlabStorageListener() {
        // If PatchProxy supports this method, the call is dispatched through it and the
        // constructor body, including listener registration, does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11259861)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11259861);
            return;
        }
        CIPStorageCenter mStorageCenter = NetRiskChecker.getStorage(NetGlobals.getApplication());
        mStorageCenter.registerCIPStorageChangeListener(this);
        loadConfig(mStorageCenter);
    }

    public final void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16628977)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16628977);
            return;
        }
        cacheType = -1;
        cacheKey = "";
    }

    @Override
    public final void onError2(String name, StorageOption item, String extra) {
        if (PatchProxy.isSupport(new Object[]{name, item, extra}, this, changeQuickRedirect, 10016392)) {
            PatchProxy.accessDispatch(new Object[]{name, item, extra}, this, changeQuickRedirect, 10016392);
            return;
        }
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(NetGlobals.getApplication(), name);
        // Other extras are ignored, so only a callback naming netlab_key_value triggers a reload
        // from the named storage.
        if ("netlab_key_value".equals(extra)){
            loadConfig(cipStorageCenter);
        }
    }

    /**
     * Reads "type_key" from storage; any missing or malformed value resets the cache.
     */
    public final void loadConfig(final CIPStorageCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, 14273730)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, 14273730);
            return;
        }
        // Examples: "3_abc" gives type 3 and key "abc"; "3_a_b" splits into three parts and
        // resets; "3_" splits into one part because split drops trailing empty strings, and
        // resets; "x_abc" and "_abc" throw NumberFormatException before either field changes, then
        // reset.
        final String content = center.getString("netlab_key_value", null);
        if (!TextUtils.isEmpty(content)) {
            String[] arrays = content.split("_");
            if (arrays.length == 2) {
                try {
                    cacheType = Integer.valueOf(arrays[0]);
                    cacheKey = arrays[1];
                } catch (NumberFormatException e) {
                    reset();
                }
            } else {
                reset();
            }
        } else {
            reset();
        }
    }

    public final int getCacheType() {
        return cacheType;
    }

    @Override
    public final void onSuccess(final String name, final StorageOption item) {
        if (PatchProxy.isSupport(new Object[]{name, item}, this, changeQuickRedirect, 12805404)) {
            PatchProxy.accessDispatch(new Object[]{name, item}, this, changeQuickRedirect, 12805404);
            return;
        }
        // Clears the cached pair rather than reloading it, leaving type -1 and an empty key until
        // loadConfig runs again.
        reset();
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    public final boolean isWeakNet(int networkType) {
        if (PatchProxy.isSupport(new Object[]{networkType}, this, changeQuickRedirect, 10553048)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{networkType}, this, changeQuickRedirect, 10553048)).booleanValue();
        }
        // Only network type 8 counts as weak; any other value returns false.
        return networkType == 8;
    }

    public final boolean isValidConfig(final int type, String value) {
        if (PatchProxy.isSupport(new Object[]{type, value}, this, changeQuickRedirect, 13626082)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type, value}, this, changeQuickRedirect, 13626082)).booleanValue();
        }
        // Checks the arguments, not the cached fields: the reset pair (-1, "") returns false, as
        // does a null or empty value with any type.
        if (value == null)
            return false;
        return type != -1 && !TextUtils.equals(value, "");
    }
}
