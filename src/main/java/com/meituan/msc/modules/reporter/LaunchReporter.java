package com.meituan.msc.modules.reporter;

/**
 * Reports of one container launch: its result and its open sequence.
 */
public final class LaunchReporter {
    public volatile String lastResult;

    public void reportLaunchResult(String session, String appId, String result) {
        lastResult = result;
        MSCLogger.info("LaunchReporter", "launchResult", session, appId, result);
    }

    public void reportOpenSeq(String session, Integer openSeq, long timestamp, int reason) {
        MSCLogger.info("LaunchReporter", "openSeq", session, openSeq, timestamp, reason);
    }

    /** A launch step failed to load (code: the MSC error code). */
    public void notifyLoadFailed(int code, Exception error) {
        notifyLoadFailedForApp(null, code, error);
    }

    public void notifyLoadFailedForApp(String appId, int code, Exception error) {
        lastResult = "loadFailed:" + code;
        MSCLogger.warn("LaunchReporter", "load failed", appId, code, error);
    }
}
