/*
 * Parses a JSON object whose values are per-key configs into a map of PackageNetworkConfig, each
 * holding a network string (default "wifi") and an optional list of package names.
 */
package com.meituan.msc.modules.update;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PackageNetworkConfig {
    /**
     * Each method first asks PatchProxy whether a patch is registered for its id, and runs the
     * patch instead of its own body if so.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<String> packages;
    public String network;

    static {
        PaladinReporter.reportId(-2622461691516909317L);
    }

    public PackageNetworkConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PackageNetworkConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9357173)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9357173);
            return;
        }
        network = "wifi";
    }

    /**
     * Example: {"a":{"packages":["x",""]},"b":3} yields only key "a", with network "wifi" and
     * packages ["x"]; "b" is skipped because its value is not an object.
     */
    public static HashMap<String, PackageNetworkConfig> parseNetworkConfigs(JSONObject rootConfig) {
        Object[] args = {rootConfig};
        ChangeQuickRedirect changeQuickRedirect = PackageNetworkConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13643295)) {
            return (HashMap) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13643295);
        }
        HashMap<String, PackageNetworkConfig> configs = new HashMap<>();
        // A null root yields an empty map, never null.
        if (rootConfig != null) {
            for (Iterator<String> iterator = rootConfig.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                JSONObject item = rootConfig.optJSONObject(key);
                if (item != null) {
                    PackageNetworkConfig config = new PackageNetworkConfig();
                    // This sets network explicitly from the JSON, falling back to "wifi" when the
                    // key is missing.
                    config.network = item.optString("network", "wifi");
                    JSONArray packagesArr = item.optJSONArray("packages");
                    // A missing or empty array leaves packages null; an array of only empty
                    // strings gives an empty, non-null list.
                    if (packagesArr != null && packagesArr.length() > 0) {
                        ArrayList<String> packages = new ArrayList<>();
                        int length = packagesArr.length();
                        for (int i = 0; i < length; i++) {
                            String pkg = packagesArr.optString(i);
                            if (!TextUtils.isEmpty(pkg)) {
                                packages.add(pkg);
                            }
                        }
                        config.packages = packages;
                    }
                    configs.put(key, config);
                }
            }
        }
        return configs;
    }

}
