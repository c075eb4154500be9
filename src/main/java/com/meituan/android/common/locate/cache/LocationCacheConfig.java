/*
 * Process-wide settings for the location cache, read from the "privacy_horn_config" preferences,
 * plus the latest cached MtLocation. getInstance builds the single instance, whose constructor
 * sets defaults, loads preferences and registers for LocatePreferences changes; afterwards
 * onConfigChanged reloads them. getCachedLocation may start an automatic update for a provider and
 * then returns lastLocation, which setLastLocation and updateLocation replace under different
 * rules.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.LocatePrefsUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

import org.json.JSONObject;

public final class LocationCacheConfig implements LocatePreferences.LocateConfigListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile LocationCacheConfig instance;
    
    public boolean cacheEnabled;
    public boolean onlyLoadSpOnce;
    public boolean enableOptBabelReport;
    /**
     * Distance in meters below which LocationCacheProxy.getLastCache prefers the cached location
     * over a newer system fix.
     */
    public double maxDistanceThreshold;
    /**
     * Comma-separated providers excluded from auto update; loadConfig wraps the stored value in
     * leading and trailing commas.
     */
    public String autoLocBtkList;
    public boolean openLastAutoLoc;
    public boolean permissionCheck;

    static {
        PaladinReporter.reportId(-6654330891053196506L);
    }

    public LocationCacheConfig() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 1399221)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 1399221);
            return;
        }
        // Defaults that stay in force when preferences are missing; loadConfig overwrites them.
        this.cacheEnabled = true;
        this.onlyLoadSpOnce = true;
        this.enableOptBabelReport = true;
        this.maxDistanceThreshold = 100;
        this.autoLocBtkList = "";
        this.openLastAutoLoc = false;
        this.permissionCheck = true;
        LocationCacheUtils.requestRefresh();
        this.loadConfig();
        // Registered after the first load, so later config changes reach onConfigChanged.
        LocatePreferences.registerListener(this);
    }

    public static LocationCacheConfig getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect1, 15677238)) {
            return (LocationCacheConfig) PatchProxy.accessDispatch(os, null, changeQuickRedirect1, 15677238);
        }
        if (LocationCacheConfig.instance == null) {
            synchronized (LocationCacheConfig.class) {
                if (LocationCacheConfig.instance == null) {
                    LocationCacheConfig.instance = new LocationCacheConfig();
                }
            }
        }

        return LocationCacheConfig.instance;
    }

    public final void loadConfig() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 3155088)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 3155088);
            return;
        }
        SharedPreferences preferences = LocatePrefsUtils.getPreferences("privacy_horn_config");
        // Without preferences every field keeps its current value.
        if(preferences == null){
            return;
        }
        this.cacheEnabled = preferences.getBoolean("enable_locate_cache", true);
        preferences.getBoolean("enable_locate_cache_logan", false);
        this.onlyLoadSpOnce = preferences.getBoolean("only_load_sp_once", true);
        // Wrapping in commas lets shouldTriggerAutoUpdate match whole entries: stored
        // "gps,network" becomes ",gps,network,", which contains ",gps," but not ",gp,".
        this.autoLocBtkList = "," + preferences.getString("autoLocBTK", "") + ",";
        this.openLastAutoLoc = preferences.getBoolean("openLastAutoLoc", false);
        this.permissionCheck = preferences.getBoolean("permissionCheck", true);

        String strMtCaConfig = preferences.getString("locate_cache_opt","");
        // The JSON string is optional; a parse error leaves enableOptBabelReport and
        // maxDistanceThreshold at their previous values, while missing keys fall back to true and
        // 100.
        if(!TextUtils.isEmpty(strMtCaConfig)) {
            try {
                JSONObject json = new JSONObject(strMtCaConfig);
                this.enableOptBabelReport = json.optBoolean("enable_opt_babel_report",true);
                this.maxDistanceThreshold =  json.optDouble("max_distance_threshold",100);
            }catch (Exception e){}
        }
    }

    @Override
    public final void onConfigChanged() {
        this.loadConfig();
    }

    public final MtLocation getCachedLocation(String provider) {
        Object[] os = {provider};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 8387668)) {
            return (MtLocation) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 8387668);
        }
        // The auto update is only started here; the returned value is whatever lastLocation holds
        // at this moment, not a fresh fix.
        boolean start = shouldTriggerAutoUpdate(provider);
        if(start) {
            InnerMTLocationManager.triggerAutoUpdate(provider);
        }
        return this.getLastLocation();
    }

    /**
     * volatile so a location stored on one thread is seen by getLastLocation on others.
     */
    public volatile MtLocation lastLocation;

    public final void setLastLocation(MtLocation location) {
        Object[] os = {location};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 11910285)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 11910285);
            return;
        }
        // Only locations whose scene is 0 are kept; any other scene leaves lastLocation as it was.
        if (location.getLocationScene() != 0) {
            return;
        }
        this.lastLocation = location;
    }
    public final MtLocation getLastLocation() {
        return lastLocation;
    }
    public final MtLocation refreshLastLocation(Context context){
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 7066295)) {
            return (MtLocation) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 7066295);
        }
        // Returns lastLocation after updateLocation, which may leave it unchanged.
        this.updateLocation(context);
        return getLastLocation();
    }
    public final void updateLocation(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 8015978)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 8015978);
            return;
        }
        MtLocation newLocation = LocationCacheUtils.getBestLocation(context);
        // The best location from LocationCacheUtils replaces lastLocation only when isNewer
        // accepts it against the current value.
        if (!LocationCacheUtils.isNewer(newLocation, this.getLastLocation())){
            return;
        }
        this.lastLocation = newLocation;
    }

    public final boolean isOnlyLoadSpOnce() {
        return onlyLoadSpOnce;
    }

    public final boolean isOptBabelReportEnabled() {
        return enableOptBabelReport;
    }
    public final double getMaxDistanceThreshold() {
        return maxDistanceThreshold;
    }

    private boolean shouldTriggerAutoUpdate(String provider) {
        Object[] os = {provider};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 15596331)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 15596331);
        }
        // Triggers only when openLastAutoLoc is on and a provider is named; an empty list lets
        // every provider trigger, otherwise the provider must not appear between commas in
        // autoLocBtkList. Example: with list ",network," provider "gps" returns true and provider
        // "network" returns false.
        if(openLastAutoLoc && !TextUtils.isEmpty(provider)){
            if(TextUtils.isEmpty(autoLocBtkList)){
                return true;
            }
            return !autoLocBtkList.contains("," + provider + ",");
        }else{
            return false;
        }
    }
}
