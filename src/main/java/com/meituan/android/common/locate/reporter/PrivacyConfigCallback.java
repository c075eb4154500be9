/*
 * Applies pushed privacy config. Unless a PatchProxy dispatch takes over, each recognised key in
 * the JSON string is copied into the privacy_horn_config preferences; openNewLocate goes to
 * NewLocateConfig instead. Each write is guarded by has(), so keys missing from the push keep
 * their stored values. Afterwards every listener in LocatePreferences.locateListeners gets
 * onPrivacyConfigChanged, whether the string was stored, empty, malformed or handled by the patch.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocatePrefsUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudConfigListener;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyConfigCallback implements CloudConfigListener {
    @Override
    public final void cloudConfig(String s) {
        LogUtils.log("ConfigCenter locate_privacy config "+s);
        LocateLog.log(4, "LocationHorn:接收到Horn回调："+s, true);
        Object[] args = {s};
        ChangeQuickRedirect redirect = LocatePreferences.changeQuickRedirect;
        // Robust hot-fix dispatch replaces the privacy config update when a patch is present
        if (PatchProxy.isSupport(args, null, redirect, 14241710)) {
            PatchProxy.accessDispatch(args, null, redirect, 14241710);
        } else if (!TextUtils.isEmpty(s)) {
            LocatePreferences.logConfig("updatePrivacyConfig", s);
            try {
                // A string that is not a JSON object throws here, before the editor exists, so
                // nothing is written.
                JSONObject object = new JSONObject(s);
                SharedPreferences.Editor editor = LocatePrefsUtils.getPreferences("privacy_horn_config").edit();
                // The optBoolean fallback applies only when the key is present but its value is
                // neither a boolean nor "true"/"false"; for example {"enable_locate_cache":"yes"}
                // stores true.
                if (object.has("enable_locate_cache")) {
                    editor.putBoolean("enable_locate_cache", object.optBoolean("enable_locate_cache", true));
                }
                if (object.has("privacy_can_change_thread")) {
                    editor.putBoolean("privacy_can_change_thread", object.optBoolean("privacy_can_change_thread", true));
                }
                if (object.has("enable_multi_pro_sp")) {
                    editor.putBoolean("enable_multi_pro_sp", object.optBoolean("enable_multi_pro_sp", true));
                }
                if (object.has("enable_private_pro_sp")) {
                    editor.putBoolean("enable_private_pro_sp", object.optBoolean("enable_private_pro_sp", true));
                }
                if (object.has("enable_locate_cache_logan")) {
                    editor.putBoolean("enable_locate_cache_logan", object.optBoolean("enable_locate_cache_logan", false));
                }
                if (object.has("only_load_sp_once")) {
                    editor.putBoolean("only_load_sp_once", object.optBoolean("only_load_sp_once", true));
                }
                if (object.has("locate_cache_opt")) {
                    // optString turns a non-string value into text, so a number 5 is stored as
                    // "5".
                    editor.putString("locate_cache_opt", object.optString("locate_cache_opt", ""));
                }
                if (object.has("stop_callback")) {
                    editor.putString("stop_callback", object.optString("stop_callback",
                            "pt-9ecf6bfb85017236,pt-0da724e0971aac08,pt-23a9d09b1bdf1a33"));
                }
                if (object.has("openNewLocate")) {
                    // This flag goes to NewLocateConfig at once instead of through the editor, so
                    // it takes effect before the other keys are applied.
                    NewLocateConfig.getInstance().setOpenNewLocate(object.optBoolean("openNewLocate", false));
                }
                if (object.has("autoLocBTK")) {
                    editor.putString("autoLocBTK", object.optString("autoLocBTK", ""));
                }
                if (object.has("openLastAutoLoc")) {
                    editor.putBoolean("openLastAutoLoc", object.optBoolean("openLastAutoLoc", false));
                }
                if (object.has("permissionCheck")) {
                    editor.putBoolean("permissionCheck", object.optBoolean("permissionCheck", true));
                }
                if (object.has("loadSo")) {
                    editor.putBoolean("loadSo", object.optBoolean("loadSo", true));
                }
                if (object.has("backAutoLoc")) {
                    editor.putBoolean("backAutoLoc", object.optBoolean("backAutoLoc", false));
                }
                // FingerSyncConfig later parses this string. A nested JSON object becomes its JSON
                // text here, so {"dataSync":{"syncNewFinger":true}} stores text that
                // FingerSyncConfig can read.
                if (object.has("dataSync")) {
                    editor.putString("dataSync", object.optString("dataSync", ""));
                }
                if (object.has("testConfig")) {
                    editor.putString("testConfig", object.optString("testConfig", ""));
                }
                if (object.has("cacheConfig")) {
                    editor.putString("cacheConfig", object.optString("cacheConfig", ""));
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so listeners called next can read the new values.
                editor.apply();
            } catch (JSONException e) {
                LogUtils.log(e.getLocalizedMessage());
            }
        }
        // Notification happens outside the try block, so a JSONException above still reaches the
        // listeners. An exception thrown by a listener is not caught here.
        CopyOnWriteArrayList<LocatePreferences.LocateConfigListener> locateListeners = LocatePreferences.locateListeners;
        if (locateListeners.size() > 0) {
            for (LocatePreferences.LocateConfigListener listener : locateListeners) {
                listener.onPrivacyConfigChanged();
            }
        }
    }
}
