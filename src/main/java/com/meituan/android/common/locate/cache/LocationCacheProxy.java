/*
 * Facade over LocationCacheConfig for callers that need the cached location, and the place where a
 * cached MtLocation is weighed against the system's last known GPS and network fixes. getLastCache
 * picks one of the three sources, records each step's time as a millisecond string, and hands them
 * with the result code to reportGeoMatchResult. When reporting is enabled, that method serializes
 * everything on a new thread through ReportTask. Most methods first offer the call to PatchProxy
 * and run their own body only when no redirect is supported.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.util.AreaChecker;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.interfaces.LocationManagerWrapper;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import org.json.JSONObject;

public final class LocationCacheProxy {
    
    public static volatile LocationCacheProxy instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Created lazily on the first getLastCache call and reused afterwards.
     */
    public LocationManagerWrapper locationManager;

    static {
        PaladinReporter.reportId(6303498618052408479L);
    }
    
    public static void setContext(Context context) {
        AppContext.context = context;
    }
    
    public static LocationCacheProxy getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationCacheProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11439274)) {
            return (LocationCacheProxy) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11439274);
        }
        // Double-checked locking; the volatile instance field makes the unlocked read see a fully
        // constructed object.
        if (instance == null) {
            synchronized (LocationCacheProxy.class) {
                if (instance == null) {
                    instance = new LocationCacheProxy();
                }
            }
        }
        return instance;
    }

    
    public final boolean isCacheEnabled() {
        return LocationCacheConfig.getInstance().cacheEnabled;
    }

    
    public final boolean isPermissionCheckEnabled() {
        return LocationCacheConfig.getInstance().permissionCheck;
    }

    
    public final void updateLastLocation(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = LocationCacheProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3690949)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3690949);
            return;
        }
        LocationCacheConfig.getInstance().updateLocation(context);
    }

    
    public final void clearLastLocation() {
        // Clears the shared cached location directly, without the scene check that setLastLocation
        // applies.
        LocationCacheConfig.getInstance().lastLocation = null;
    }

    
    /**
     * Behaves the same as getCachedLocation; both delegate to LocationCacheConfig, which may start
     * an auto update before returning.
     */
    public final MtLocation getLocationForProvider(String provider) {
        Object[] os = {provider};
        ChangeQuickRedirect changeQuickRedirect = LocationCacheProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4202882)) {
            return (MtLocation) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4202882);
        }
        return LocationCacheConfig.getInstance().getCachedLocation(provider);
    }

    
    public final MtLocation getCachedLocation(String provider) {
        Object[] os = {provider};
        ChangeQuickRedirect changeQuickRedirect = LocationCacheProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 2013432)) {
            return (MtLocation) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 2013432);
        }
        return LocationCacheConfig.getInstance().getCachedLocation(provider);
    }

    
    /**
     * The string parameters are timestamps taken earlier by the caller; they pass through
     * unchanged into the report.
     */
    public final MtLocation getLastCache(String token,Context context, MtLocation mtCache, String getLocFirstStart, String getLocFirstEnd, String loadSpStart, String loadSpEnd, String getLocSecondEnd) {
        Object[] os = {token, context, mtCache, getLocFirstStart, getLocFirstEnd, loadSpStart, loadSpEnd, getLocSecondEnd};
        ChangeQuickRedirect changeQuickRedirect = LocationCacheProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1130571)) {
            return (MtLocation) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1130571);
        }
        // Timestamps are wall-clock milliseconds turned into strings so they can go straight into
        // the report map.
        String funStart = String.valueOf(System.currentTimeMillis());
        try{
            String initLocManager = String.valueOf(System.currentTimeMillis());
            if(locationManager == null){
                locationManager = Privacy.createLocationManager(context,"pt-c140c5921e4d3392");
            }
            // If no location manager can be created, the method falls through and returns mtCache
            // untouched.
            if(locationManager != null){
                String getSysGps = String.valueOf(System.currentTimeMillis());
                Location gpsTmp = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                String getSysNlp = String.valueOf(System.currentTimeMillis());
                Location nlpTmp = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                String compareStart = String.valueOf(System.currentTimeMillis());
                int result = 1;
                Location sysLocation = null;
                // GPS wins only when it is present and either strictly newer than the network fix
                // or the network fix is missing; ties go to network. E.g. GPS at 1000 ms and
                // network at 900 ms gives result 2, while equal times give result 3.
                if(gpsTmp != null && (nlpTmp == null || gpsTmp.getTime() > nlpTmp.getTime())){
                    sysLocation = gpsTmp;
                    result = 2;
                }else{
                    sysLocation = nlpTmp;
                    result = 3;
                }
                // A system fix loses to mtCache when mtCache is newer or lies within the distance
                // threshold; with no system fix at all, mtCache is chosen even if it is null.
                if(sysLocation != null){
                    if(mtCache != null){
                        if(mtCache.getTime() > sysLocation.getTime()){
                            //mtcache takes precedence
                            result = 1;
                        }else{
                            MtLocation sys = new MtLocation(sysLocation);
                            // The system fix is adjusted through AreaChecker before measuring, the
                            // same step that is applied to a returned system location.
                            AreaChecker.applyAreaCoordinates(sys,sys.getLatitude(),sys.getLongitude());
                            // Example: with the default threshold of 100 m, a system fix 60 m from
                            // an older mtCache gives result 1, while one 250 m away keeps result 2
                            // or 3.
                            double distance = LocationUtils.meterDistanceBetweenPoints(mtCache.getLatitude(),mtCache.getLongitude(),sys.getLatitude(),sys.getLongitude());
                            //mtcache takes precedence
                            if(distance < LocationCacheConfig.getInstance().getMaxDistanceThreshold()){
                                result = 1;
                            }
                        }
                    }
                    //sysLocation takes precedence
                }else{
                    //mtcache takes precedence
                    result = 1;
                }
                String funEnd = String.valueOf(System.currentTimeMillis());
                // The report is requested before returning, whatever the result code.
                LocationCacheProxy.getInstance().reportGeoMatchResult(token,new MtLocation(gpsTmp),new MtLocation(nlpTmp),mtCache,result,getLocFirstStart,getLocFirstEnd,loadSpStart,loadSpEnd,getLocSecondEnd,funStart,initLocManager,getSysGps,getSysNlp,compareStart,funEnd);
                if(result == 1){
                    return mtCache;
                }else{
                    // Callers get a new MtLocation built from the chosen platform Location and
                    // adjusted through AreaChecker.
                    MtLocation sys = new MtLocation(sysLocation);
                    AreaChecker.applyAreaCoordinates(sys,sys.getLatitude(),sys.getLongitude());
                    return sys;
                }
            }
        }catch (Exception e) {
            // Any exception, from the location manager or the comparison, is logged, and the
            // method then returns mtCache.
            LogUtils.log("LocationCacheProxy getLastCache Exception: "+e.getLocalizedMessage());
        }
        return mtCache;
    }

    
    public final void reportGeoMatchResult(String token,MtLocation sysGps, MtLocation sysNlp, MtLocation mtCache,
                                      int result,
                                      String getLocFirstStart,String getLocFirstEnd,String loadSpStart,String loadSpEnd,String getLocSecondEnd,String funStart,String initLocManager,String getSysGps,String getSysNlp,String compareStart,String funEnd) {
        Object[] os = {token, sysGps, sysNlp, mtCache, result, getLocFirstStart, getLocFirstEnd, loadSpStart, loadSpEnd, getLocSecondEnd, funStart, initLocManager, getSysGps, getSysNlp, compareStart, funEnd};
        ChangeQuickRedirect changeQuickRedirect = LocationCacheProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6200685)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6200685);
            return;
        }
        // Reporting is skipped entirely when enable_opt_babel_report is off; otherwise each call
        // starts its own thread, so the caller does not wait on the report.
        if(LocationCacheConfig.getInstance().isOptBabelReportEnabled()){
            ThreadCenter.newThread(new ReportTask(sysGps,sysNlp,token,result,getLocFirstStart,getLocFirstEnd,loadSpStart,loadSpEnd,getLocSecondEnd,funStart,initLocManager,getSysGps,getSysNlp,compareStart,funEnd,mtCache), "reportGeoMatchResult").start();
        }
    }
    public static String locationToJson(MtLocation location) {
        Object[] os = {location};
        ChangeQuickRedirect changeQuickRedirect = LocationCacheProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 12501944)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 12501944);
        }
        // A null location yields an empty string; a JSON error is logged and also leaves the empty
        // string, because strLoc is assigned only after every put succeeds.
        String strLoc = "";
        if (location == null) {
            return strLoc;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", location.getProvider());
            jsonObject.put("acc", location.getAccuracy());
            jsonObject.put("ts", location.getTime());
            jsonObject.put("lat", location.getLatitude());
            jsonObject.put("lng", location.getLongitude());
            strLoc = jsonObject.toString();
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return strLoc;
    }
}
