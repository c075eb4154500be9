/*
 * Mutable metrics for one image request, filled in by other code and flattened into string-keyed
 * maps for reporting. getFullReport gathers the outcome, sizes, stage timestamps and flags.
 * getFailureReport builds on it, adding overtime flags and the error message and forcing isSuccess
 * to false. getTimingReport holds just the nonzero durations. The static enabled flag gates a
 * readiness handshake: runWhenReady runs its task at once if markReady has already happened and
 * otherwise parks it until markReady; both run under the instance lock.
 */
package com.squareup.picasso;

import java.util.HashMap;
import java.util.Map;

public class ImageReportData {
    /**
     * When false, markReady and runWhenReady do nothing, so parked tasks never run, and
     * getFullReport leaves out colorTag.
     */
    public static boolean enabled;
    public String bitmapSize;
    public String bitmapType;
    public boolean isTransformed;
    public boolean isSuccess;
    public String viewSize;
    public int serverType;
    public boolean isSystemError;
    public boolean hitWebpHash;
    public String mimeType;
    public int errorCode;
    public long optimizeStrategy;
    public String originalSize;
    public int originalWidth;
    public int originalHeight;
    public int viewWidth;
    public int viewHeight;
    public int bitmapWidth;
    public int bitmapHeight;
    public int bitmapPixelLevel;
    public int hitRequestCache;
    public int frameCount;
    public boolean isAnimation;
    public boolean isDecodeSuccess;
    public long bitmapPixel;
    public boolean isDownloadSuccess;
    public String cacheStrategy;
    public boolean adaptiveCropStrategy;
    public boolean isVenusDomain;
    public String colorTag;
    public String subErrorMsg;
    /**
     * This class writes and reads it under the instance lock; volatile also lets unlocked reads
     * from other code see the latest value.
     */
    public volatile boolean ready;
    public String errorMsg;
    public long requestTime;
    public long cacheCheckTime;
    public long queuingStartTime;
    public long downloadStartTime;
    public long decodeStartTime;
    public long transformStartTime;
    public long requestEndTime;
    public int cacheType;
    public long readCacheDuration;
    public long queuingDuration;
    public long urlTransformDuration;
    public long totalDuration;
    public long downloadDuration;
    public long decodeDuration;
    public long transformDuration;
    public long downloadSize;
    public String originalUrl;
    public String transformedUrl;
    /**
     * Holds a single task, so a second runWhenReady before markReady replaces the first. The task
     * is kept after it runs, so each later markReady runs it again.
     */
    public Runnable pendingRunnable;

    public ImageReportData() {
        long l = 0L;
        // cacheType starts at -1, so an untouched value reports as -1 rather than 0;
        // optimizeStrategy and serverType start at 0.
        this.cacheType = -1;
        this.optimizeStrategy = l;
        this.serverType = 0;
        this.ready = false;
    }

    public static class ErrorCode {
    }

    public static class ServerTypeEnum {
    }

    public static class StrategyType {
    }

    public static class CacheType {
    }

    public final synchronized void markReady() {
        if (enabled) {
            this.ready = true;
            if (this.pendingRunnable != null) {
                // The pending task runs on the thread that calls markReady, while that thread
                // still holds the instance lock.
                this.pendingRunnable.run();
            }
        }
    }

    public final synchronized void runWhenReady(Runnable runnable) {
        if (enabled) {
            if (this.ready) {
                // Once ready, the task runs immediately on the caller's thread.
                runnable.run();
            } else {
                this.pendingRunnable = runnable;
            }
        }
    }

    public final Map<String, Object> getTimingReport() {
        // Durations equal to 0 are left out, but totalDuration is always present. server-ip and
        // M-TraceId are always present with null values, which HashMap accepts.
        Map<String, Object> result = new HashMap<>();
        putIfNotZero(result, "readCacheDuration", this.readCacheDuration);
        putIfNotZero(result, "queuingDuration", this.queuingDuration);
        putIfNotZero(result, "urlTransformDuration", this.urlTransformDuration);
        result.put("totalDuration", this.totalDuration);
        putIfNotZero(result, "downloadDuration", this.downloadDuration);
        putIfNotZero(result, "decodeDuration", this.decodeDuration);
        putIfNotZero(result, "bitmapPixel", this.bitmapPixel);
        putIfNotZero(result, "transformDuration", this.transformDuration);
        putIfNotZero(result, "downloadSize", this.downloadSize);
        result.put("server-ip", null);
        result.put("M-TraceId", null);
        return result;
    }

    public final Map<String, Object> getFailureReport() {
        Map<String, Object> failureReport = getFullReport();
        // The thresholds are strict: a totalDuration of 5000 gives false and 5001 gives true.
        // getFullReport has already put the same two flags.
        boolean isTotalOverTime = this.totalDuration > 5000;
        failureReport.put("isTotalOverTime", isTotalOverTime);
        boolean isDecodeOverTime = this.decodeDuration > 200;
        failureReport.put("isDecodeOverTime", isDecodeOverTime);
        // errorMsg is put even when it is null. isSuccess is forced to false, because an autoboxed
        // false is never null.
        failureReport.put("errorMsg", errorMsg);
        putIfNotNull(failureReport, "isSuccess", false);
        return failureReport;
    }

    public final Map<String, Object> getFullReport() {
        // Side effect: each call rewrites isSystemError from the sign of errorCode, so -1 makes it
        // true and 0 makes it false.
        isSystemError = errorCode < 0;
        Map<String, Object> result = new HashMap<>();
        Boolean isShrinked = false;
        // Primitive fields autobox to non-null values, so putIfNotNull adds all of them; only
        // String fields such as originalSize can be left out.
        putIfNotNull(result, "shrinked", isShrinked);
        putIfNotNull(result, "originalSize", originalSize);
        putIfNotNull(result, "t1_startReqImgT", requestTime);
        putIfNotNull(result, "t2_startReqCacheT", cacheCheckTime);
        putIfNotNull(result, "t3_startQueueingT", queuingStartTime);
        putIfNotNull(result, "t4_startDownloadT", downloadStartTime);
        putIfNotNull(result, "t5_startDecodeT", decodeStartTime);
        putIfNotNull(result, "t6_startTransformT", transformStartTime);
        putIfNotNull(result, "t7_endReqImgT", requestEndTime);
        putIfNotNull(result, "isSuccess", isSuccess);
        putIfNotNull(result, "isPrefetch", isShrinked);
        putIfNotNull(result, "originalUrl", originalUrl);
        putIfNotNull(result, "transformedUrl", transformedUrl);
        putIfNotNull(result, "bitmapSize", bitmapSize);
        putIfNotNull(result, "isDecodeSuccess", isDecodeSuccess);
        putIfNotNull(result, "isDownloadSuccess", isDownloadSuccess);
        putIfNotNull(result, "hitRequestCache", hitRequestCache);
        putIfNotNull(result, "maxConcurrentCount", 0);
        putIfNotNull(result, "bitmapType", bitmapType);
        putIfNotNull(result, "isTransformed", isTransformed);
        putIfNotNull(result, "viewSize", viewSize);
        putIfNotZero(result, "currentDownloadCount", 0L);
        putIfNotNull(result, "mimeType", mimeType);
        putIfNotNull(result, "subErrMsg", subErrorMsg);
        if (enabled) {
            // colorTag appears only when enabled is set and colorTag is non-null.
            putIfNotNull(result, "colorTag", colorTag);
        }
        result.put("netErrCode", 0);
        result.put("isVenusDomain", isVenusDomain);
        result.put("isAnimation", isAnimation);
        result.put("frameCount", frameCount);
        result.put("serverType", serverType);
        result.put("isSystemError", isSystemError);
        result.put("bitmapPixelLevel", bitmapPixelLevel);
        result.put("view_width", viewWidth);
        result.put("view_height", viewHeight);
        result.put("bitmap_width", bitmapWidth);
        result.put("bitmap_height", bitmapHeight);
        result.put("original_width", originalWidth);
        result.put("original_height", originalHeight);
        result.put("cacheType", cacheType);
        result.put("errCode", errorCode);
        result.put("cacheStrategy", cacheStrategy);
        result.put("adaptiveCropStrategy", adaptiveCropStrategy);
        result.put("isTotalOverTime", totalDuration > 5000);
        result.put("isDecodeOverTime", decodeDuration > 200);
        result.put("hitWebpHash", hitWebpHash);
        result.put("optimizeStrategy", optimizeStrategy);
        return result;
    }

    public final void putIfNotNull(Map<String, Object> map, String str, Object obj) {
        if (obj != null) {
            map.put(str, obj);
        }
    }

    public final void putIfNotZero(Map<String, Object> map, String str, long value) {
        if (value != 0) {
            map.put(str, value);
        }
    }
}
