/*
 * Holds the mutable state of one log-file upload request: file identity, upload key, send flags,
 * retry data, chunks and summaries, which the write thread fills in before handing it to an upload
 * task. A request is valid only with a file name, an upload key and a directory or a path.
 */
package com.dianping.networklog.center;

import android.text.TextUtils;

import com.dianping.networklog.TagMap;

import java.io.File;
import java.util.List;

// Log file info that takes from sending request.
@Deprecated
public final class LogFileInfo implements Cloneable {
    public int logId;
    public String dirName;
    public String fileName;
    public String sessionId;
    public String uploadKey;// The identify by invoke upload.
    public String filePath;
    public int logType;
    public long timestamp;
    public boolean compressed;
    public String deviceId;
    public int status;
    public String reason;
    public String copyPath;
    public List<LogChunk> chunks;
    public int priority;
    public int retryTimes;
    public boolean sendImmediately;
    public boolean needsRefresh;
    public boolean needsReset;
    public boolean hasNetwork;
    public TagMap strategy;
    public String sizeSummary;
    public boolean isSend;
    public String extra;
    public String token;
    public String tag;

    public final boolean isValid() {
        return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(uploadKey)
                && (!TextUtils.isEmpty(dirName) || !TextUtils.isEmpty(filePath));
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Shallow copy through Object.clone, so the chunk list and strategy map stay shared with the
     * original; the class implements Cloneable, so the AssertionError branch cannot be reached.
     */
    public final LogFileInfo copy() {
        try {
            return (LogFileInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Describes a byte range of a file; offset and size are ints, so one chunk spans at most
     * Integer.MAX_VALUE bytes.
     */
    public static final class LogChunk {
        public File file;
        public int offset;
        public int size;
        public String label;

        public LogChunk(File file, int offset, int size, String label) {
            this.file = file;
            this.offset = offset;
            this.size = size;
            this.label = label;
        }
    }
}
