/*
 * Sends one cache-comparison record through BabelReporter: the token, the chosen source code, the
 * step timestamps gathered by LocationCacheProxy.getLastCache, and the three candidate locations
 * as JSON strings. It runs on the thread started by reportGeoMatchResult, so the coordinate
 * adjustment and serialization happen off the caller's thread.
 */
package com.meituan.android.common.locate.cache;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.util.AreaChecker;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class ReportTask implements Runnable {
    public final String token;//token
    public final MtLocation sysGps;//sysGps
    public final MtLocation sysNlp;//sysNlp
    public final MtLocation mtCache;//mtCache

    /**
     * Millisecond timestamps as strings, taken by the caller and by getLastCache at each step.
     */
    public final String getLocFirstStart;
    public final String getLocFirstEnd;
    public final String loadSpStart;
    public final String loadSpEnd;
    public final String getLocSecondEnd;
    public final String funStart;
    public final String initLocManager;
    public final String getSysGps;
    public final String getSysNlp;
    public final String compareStart;
    public final String funEnd;

    public final int result;//1,mt cache;2,sys gps;3,sys nlp

    /**
     * The argument order differs from the field order: the two system locations come first and
     * mtCache comes last.
     */
    public ReportTask(MtLocation sysGps, MtLocation sysNlp, String token, int result, String getLocFirstStart, String getLocFirstEnd, String loadSpStart, String loadSpEnd, String getLocSecondEnd, String funStart, String initLocManager, String getSysGps, String getSysNlp, String compareStart, String funEnd,MtLocation mtCache){
        this.sysGps = sysGps;
        this.sysNlp = sysNlp;
        this.token = token;
        this.result = result;
        this.getLocFirstStart = getLocFirstStart;
        this.getLocFirstEnd = getLocFirstEnd;
        this.loadSpStart = loadSpStart;
        this.loadSpEnd = loadSpEnd;
        this.getLocSecondEnd = getLocSecondEnd;
        this.funStart = funStart;
        this.initLocManager = initLocManager;
        this.getSysGps = getSysGps;
        this.getSysNlp = getSysNlp;
        this.compareStart = compareStart;
        this.funEnd = funEnd;
        this.mtCache = mtCache;
    }

    @Override
    public final void run() {
        // Only the two system fixes are adjusted through AreaChecker; mtCache is serialized as
        // given.
        AreaChecker.applyAreaCoordinates(sysGps,sysGps.getLatitude(),sysGps.getLongitude());
        AreaChecker.applyAreaCoordinates(sysNlp,sysNlp.getLatitude(),sysNlp.getLongitude());
        // Every value in the map is a string: result goes through String.valueOf, and locations go
        // through locationToJson, which gives an empty string for null.
        ConcurrentHashMap<String, String> gearsData =  new ConcurrentHashMap<>();
        gearsData.put("token",token);
        gearsData.put("result",String.valueOf(result));
        gearsData.put("getLocFirstStart",getLocFirstStart);
        gearsData.put("getLocFirstEnd",getLocFirstEnd);
        gearsData.put("loadSpStart",loadSpStart);
        gearsData.put("loadSpEnd",loadSpEnd);
        gearsData.put("getLocSecondEnd",getLocSecondEnd);
        gearsData.put("funStart",funStart);
        gearsData.put("initLocManager",initLocManager);
        gearsData.put("getSysGps",getSysGps);
        gearsData.put("getSysNlp",getSysNlp);
        gearsData.put("compareStart",compareStart);
        gearsData.put("funEnd",funEnd);

        gearsData.put("sysGps",LocationCacheProxy.locationToJson(sysGps));
        gearsData.put("sysNlp",LocationCacheProxy.locationToJson(sysNlp));
        gearsData.put("mtCache",LocationCacheProxy.locationToJson(mtCache));

        // logType "cacheOpt" tags the record inside the report map.
        gearsData.put("logType","cacheOpt");
        LogUtils.log("LocationCacheProxyTAG reportBabel opt cache "+gearsData);
        BabelReporter.report(gearsData);
    }
}
