/*
 * Picks one storage backend when constructed and forwards every storage call to it unchanged.
 */
package com.dianping.networklog.storage;

import android.content.Context;
import android.util.Pair;

import com.dianping.networklog.LogBundle;
import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganFileManager;
import com.dianping.networklog.NetworkHelper;

import java.io.File;
import java.util.List;

/*
 *文件的创建删除，管理
 */
public final class StorageManager {
    /**
     * Chosen once in the constructor; later config changes do not switch the backend of an
     * existing manager.
     */
    public LogStorage delegate;

    public StorageManager() {
        //是否使用多空间存储
        if (LoganConfig.isMultiSpaceEnabled()) {
            // With multi-space storage on, the main process gets MainStorage with per-type files
            // and any other process gets SubStorage, which writes a single directory.
            delegate = NetworkHelper.isMainProcess(Logan.getContext())?new MainStorage():new SubStorage();
        } else {
            // Without multi-space storage, every process uses LoganFileManager.
            delegate = new LoganFileManager();
        }
    }

    public final void initialize(Context context) {
        delegate.initialize(context);
    }
    public final void checkRollover() {
        delegate.checkRollover();
    }
    public final void logEvent(String event) {
        delegate.logEvent(event);
    }
    /**
     * The return value is whatever the backend's writeLog gives; this manager adds no handling of
     * its own.
     */
    public final int writeLog(int logType, String content, long time, long logTime, String userId, long maxSize, int event, String envType, long localLogTime) {

        return delegate.writeLog(logType, content, time, logTime, userId, maxSize, event, envType, localLogTime);
    }
    public final int writeRealtimeLog(int status, String content, long time, long logTime, String userId, long maxFileSize, int maxDayCount, String envType, long localLogTime) {
        return  delegate.writeRealtimeLog(status, content, time, logTime, userId, maxFileSize, maxDayCount, envType, localLogTime);
    }
    public final String getCurrentFileName() {
        return  delegate.getCurrentFileName();
    }
    public final String getLogDir() {
        return delegate.getLogDir();
    }
    public final boolean isAvailable() {
        return delegate.isAvailable();
    }

    public final Pair<List<File>, List<LogBundle.FileInfo>> getLogFiles(String path) {
        return delegate.getLogFiles(path);
    }


}
