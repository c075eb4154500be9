/*
 * Contract shared by every storage backend: StorageManager holds one implementation and forwards
 * each call to it, so writes, rollover checks and file lookups all go through these methods.
 */
package com.dianping.networklog.storage;

import android.content.Context;
import android.util.Pair;

import com.dianping.networklog.LogBundle;

import java.io.File;
import java.util.List;

/* *
 * unified interface of any storage implementations
 */
public interface LogStorage {
    void initialize(Context context);

    void logEvent(String event);
    void checkRollover();
    int writeLog(int logType, String content, long time, long logTime, String userId, long maxSize, int event, String envType, long localLogTime);

    int writeRealtimeLog(int status, String content, long time, long logTime, String userId, long maxFileSize, int maxDayCount, String envType, long localLogTime);

    String getCurrentFileName();
    String getLogDir();
    boolean isAvailable();

    //get files
    Pair<List<File>, List<LogBundle.FileInfo>> getLogFiles(String path);
}
