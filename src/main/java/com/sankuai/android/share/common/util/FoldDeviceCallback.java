/*
 * Horn callback that reads the android_fold_device_disable_config array. It scans for the first
 * entry whose model equals this device's Build.MODEL and that has a positive min_width. A failed
 * fetch, a missing array or an exception while parsing ends the call quietly.
 */
package com.sankuai.android.share.common.util;

import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.JsonUtil;

/**
 * 折叠屏设备配置的回调
 */
public final class FoldDeviceCallback implements HornCallback {
    public static final FoldDeviceCallback INSTANCE = new FoldDeviceCallback();

    @Override
    public void onChanged(boolean success, String result) {
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), result};
        // The patch check uses the ShareEnvUtils redirect field with a null receiver, so a patch
        // registered there replaces this whole method.
        ChangeQuickRedirect changeQuickRedirect = ShareEnvUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16685306)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16685306);
            return;
        }
        if (!success) {
            return;
        }
        try {
            JsonArray configs = JsonUtil.getJsonArray(JsonUtil.parseJsonObject(result), "android_fold_device_disable_config");
            if (configs == null) {
                return;
            }
            final String target = Build.MODEL;
            // Entries are scanned in order and the first match stops the loop; with entries for
            // two models, only the one equal to Build.MODEL counts.
            for (int i = 0; i < configs.size(); i++) {
                // A non-object element makes this cast throw ClassCastException, which the catch
                // below swallows, ending the scan.
                JsonObject config = (JsonObject) configs.get(i);
                String model = JsonUtil.getString(config, "model");
                // The default of -1 means an entry without min_width never matches, since a
                // positive width is required.
                int minWidth = JsonUtil.getInt(config, "min_width", -1);

                if (!TextUtils.isEmpty(model) &&
                        TextUtils.equals(model, target) && minWidth > 0) {
                    Pair.create(model, minWidth);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }
}
