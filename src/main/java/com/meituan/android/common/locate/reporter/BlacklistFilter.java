/*
 * Decides whether a location may be passed on by checking its source name against a
 * comma-delimited blacklist. getInstance builds one shared object whose constructor reads the list
 * from the cached privacy config in preferences. isLocationAllowed then checks each location
 * against that list, after rejecting null or invalid coordinates.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocatePrefsUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class BlacklistFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; volatile so the double-checked lock there hands other threads
     * a fully built object.
     */
    public static volatile BlacklistFilter instance;

    public static final String TAG = BlacklistFilter.class.getSimpleName() + " ";
    /**
     * Source names with a leading and trailing comma; starts as ",fast," and the constructor is
     * the only shown code that replaces it.
     */
    public String blackList;

    static {
        PaladinReporter.reportId(4230323811622038369L);
    }

    public BlacklistFilter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, the dispatched call runs instead and none of the
        // setup below happens.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16570393)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16570393);
            return;
        }
        blackList = ",fast,";
        // Missing preferences, an empty cacheConfig or unparsable JSON (caught below) all keep
        // ",fast,"; a config without fromBlackList also yields ",fast,".
        SharedPreferences sf = LocatePrefsUtils.getPreferences("privacy_horn_config");
        if (sf == null) {
            return;
        }
        String cacheConfig = sf.getString("cacheConfig", "");
        if ("".equals(cacheConfig)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(cacheConfig);
            // Wrapped in commas so each source is matched as a whole entry.
            blackList = "," + json.optString("fromBlackList", "fast") + ",";
        } catch (Exception e) {
        }
    }

    public static BlacklistFilter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8416384)) {
            return (BlacklistFilter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8416384);
        }
        if (instance == null) {
            synchronized (BlacklistFilter.class) {
                if (instance == null) {
                    instance = new BlacklistFilter();
                }
            }
        }
        return instance;
    }

    public final boolean isLocationAllowed(final MtLocation location) {
        Object[] objArr = new Object[] {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean isSupport = PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8825996);
        if (isSupport) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8825996);
        }
        // Null locations and ones failing the lat/lon check are rejected before the source is
        // looked at.
        if (location == null) {
            return false;
        } else if (!LocationUtils.isValidLatLon(location)) {
            LogUtils.log(TAG + "location is not valid");
            return false;
        } else {
            String from = location.getFrom();
            // Scene 1 is checked as source "fast" whatever getFrom returns, so under the default
            // list such a location is rejected.
            if (location.getLocationScene() == 1) {
                from = "fast";
            }

            if (TextUtils.isEmpty(from)) {
                return false;
            } else {
                // Example: source "gps" with the default list gives ",gps,", which ",fast," does
                // not contain, so the result is true; source "as" gives ",as," and is also allowed
                // despite being a substring of "fast".
                String fromKey = "," + from + ",";
                return !blackList.contains(fromKey);
            }
        }
    }
}
