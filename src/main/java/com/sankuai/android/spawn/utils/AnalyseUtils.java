/*
 * Helpers for usage tracking. bidmge gathers the non-null bid, cid, act, lab and val fields into a
 * map. It shows that map in a long toast only on one internal test channel, and only while a
 * dev-mode setting allows it. gaEvent and mge feed string varargs into bidmge. getStrings resolves
 * string resource ids, and merge joins an array with extra values.
 */
package com.sankuai.android.spawn.utils;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.LegacyPrefsMigrator;

import java.util.HashMap;

/**
 * 统计代码工具
 */
public class AnalyseUtils {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5063872706036447160L);
    }

    public static void bidmge(String bid, String cid, String act,
                              String lab, String val) {
        HashMap<String, Object> map = new HashMap<>();
        if (bid != null) map.put("bid", bid);
        if (cid != null) map.put("cid", cid);
        if (act != null) map.put("act", act);
        if (lab != null) map.put("lab", lab);
        if (val != null) map.put("val", val);
        // Any Throwable from the reflection, the storage lookup or the toast is swallowed, so
        // tracking never throws to the caller.
        try {
            // On every other channel the map is built and the method returns without any visible
            // effect.
            if (TextUtils.equals("meituaninternaltest", BaseConfig.channel)) {

            // The Application comes from ActivityThread.currentApplication by reflection, so
            // callers need not pass a Context.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object application = activityThread.getMethod("currentApplication").invoke(null);
            if (application != null) {
                LegacyPrefsMigrator migrator = LegacyPrefsMigrator.create(
                        CIPStorageCenter.instance((Application) application, "mtplatform_devmode"));
                // The toast needs both a migrator and its toast setting turned on.
                if (migrator != null && migrator.isMgeToastEnabled()) {
                    Toast.makeText(
                            (Context) application, map.toString(), Toast.LENGTH_LONG).show();
                }
            }

            }
        } catch (Throwable e) {
        }
    }

    public static void gaEvent(String... actLab) {
        mge(actLab);
    }

    public static void flurry(String... value){
    }

    public static void mge(String... actLab) {
        // Positions beyond the array's length become null and are left out of the map. For
        // example, mge("a") yields a map with only cid set to "a".
        if (actLab == null) return;
        String act = actLab.length > 0 ? actLab[0] : null;
        String lab = actLab.length > 1 ? actLab[1] : null;
        String cid = actLab.length > 2 ? actLab[2] : null;
        String val = actLab.length > 3 ? actLab[3] : null;
        bidmge(null, act, lab, cid, val);
    }

    /**
     * @param context context
     * @param resids  strings
     * @return 获取string数组
     */
    public static String[] getStrings(Context context, int... resids) {
        // A null context or a null id array gives null; an empty id array gives an empty result.
        if (context == null || resids == null) return null;
        String[] strings = new String[resids.length];
        for (int i = 0; i < resids.length; i++) {
            strings[i] = context.getString(resids[i]);
        }
        return strings;
    }

    /**
     * @param arrays 数组
     * @param values 合并的值
     * @return 合并一个数组和多个值
     */
    public static String[] merge(String[] arrays, String... values) {
        // With null values the same arrays instance comes back unchanged. merge({"a"}, "b", "c")
        // gives {"a", "b", "c"}.
        if (values == null) return arrays;
        String[] result = new String[arrays.length + values.length];
        System.arraycopy(arrays, 0, result, 0, arrays.length);
        System.arraycopy(values, 0, result, arrays.length, values.length);
        return result;
    }

    public static void loc(Location loc) {
        if (loc == null) return;
        HashMap<String, Object> props = new HashMap<>();
        props.put("vendor", loc.getProvider());
        props.put("lat", loc.getLatitude());
        props.put("lng", loc.getLongitude());

        BaseBundle extras = loc.getExtras();
        if (extras != null) {
            Object city = extras.get("city");
            if (city != null) props.put("city", city);
        }
    }
}
