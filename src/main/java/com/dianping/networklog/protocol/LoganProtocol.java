/*
 * Turns each log entry into one line of JSON, holds it in a per-type in-memory buffer, and appends
 * that buffer to the type's file when it reaches 16 K chars or when a flush is asked for. The file
 * is fileName inside a folder chosen by the DirProvider when one is set, and otherwise by logDir
 * and the type. Every public method that touches the buffers, the byte counts or fileName is
 * synchronized on the instance. flushType runs only from inside those methods. init must run
 * before write, which returns -1 while logDir or fileName is null.
 */
package com.dianping.networklog.protocol;

import com.dianping.networklog.LogWriteListener;
import com.dianping.networklog.LoganConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Java log writer: one line of JSON per entry, buffered per log type and appended to
 * {@code <logDir>/<type dir>/<file name>}. Type 50001 is the realtime (VIP) log.
 */
public class LoganProtocol {

    /** Gives the directory that holds the files of one log type. */
    public interface DirProvider {
        File dirFor(int logType);
    }

    /**
     * The same charset counts bytes in write and encodes them in flushType, so the tracked counts
     * match what lands on disk.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Compared with buffer.length(), so it counts chars, not bytes: 16384 chars of three-byte
     * UTF-8 text hold 49152 bytes before a flush.
     */
    private static final int BUFFER_LIMIT = 16 * 1024;

    /**
     * The JVM creates INSTANCE when getInstance first touches this holder class; the constructor
     * stays public, and BaseStorage makes its own instance with new.
     */
    public static final class InstanceHolder {
        public static final LoganProtocol INSTANCE = new LoganProtocol();
    }

    public static LoganProtocol getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String cacheDir;
    public String logDir;
    public String deviceTag;
    /**
     * One name shared by all types, so renaming through reopen or updateFileName moves every type
     * to the new file.
     */
    public String fileName;
    public long totalSize;
    public Object encryptor;
    /**
     * When set, it decides every type's folder; a null folder from it makes flushType return
     * without writing, leaving the buffer as it is.
     */
    public DirProvider dirProvider;
    public LogWriteListener writeListener;
    /** buffered text per log type */
    public final Map<Integer, StringBuilder> buffers = new HashMap<>();
    /** UTF-8 bytes of each type's buffered text, kept as lines are added so sizes need no re-encoding */
    private final Map<Integer, Long> bufferedBytes = new HashMap<>();
    /** size limit per log type, set by the trim pass */
    public final Map<Integer, Long> trimSizes = new HashMap<>();

    public synchronized void setEncryptor(Object encryptor) {
        this.encryptor = encryptor;
    }

    public synchronized void init(String cacheDir, String logDir, long totalSize, String deviceTag, String fileName) {
        this.cacheDir = cacheDir;
        this.logDir = logDir;
        this.totalSize = totalSize;
        this.deviceTag = deviceTag;
        this.fileName = fileName;
    }

    public synchronized void setWriteListener(LogWriteListener listener) {
        this.writeListener = listener;
    }

    public synchronized void setDirProvider(DirProvider provider) {
        this.dirProvider = provider;
    }

    /**
     * Appends one entry. Returns the bytes taken, or a negative code: -1 not initialised,
     * -4030 the type's size limit is reached.
     */
    public synchronized int write(int logType, String content, long time, long localTime, String threadName,
                                  long threadId, int mainThread, String tags, long index) {
        // A null content is refused here too, before any buffer or limit is touched.
        if (logDir == null || fileName == null || content == null) {
            return -1;
        }
        // A missing or non-positive limit means no limit. Example: with a limit of 1000, a file of
        // 900 bytes and 100 buffered gives 1000, so the entry is refused.
        Long limit = trimSizes.get(logType);
        if (limit != null && limit > 0 && getWrittenSize(logType) >= limit) {
            if (writeListener != null) {
                writeListener.onWriteStatus(String.valueOf(logType), -4030);
            }
            return -4030;
        }
        String line;
        try {
            JSONObject json = new JSONObject();
            json.put("c", content);
            json.put("f", logType);
            json.put("l", time);
            json.put("lt", localTime);
            json.put("n", threadName);
            json.put("i", threadId);
            json.put("m", mainThread);
            json.put("x", index);
            if (tags != null) {
                json.put("t", tags);
            }
            // The trailing newline keeps one entry per line in the file and is counted in the
            // bytes below.
            line = json.toString() + "\n";
        } catch (Exception e) {
            // A JSON failure reports -1, the same code as not initialised.
            return -1;
        }
        // A type's buffer is created on its first entry and is afterwards only emptied, never
        // removed.
        StringBuilder buffer = buffers.get(logType);
        if (buffer == null) {
            buffer = new StringBuilder();
            buffers.put(logType, buffer);
        }
        buffer.append(line);
        int bytes = line.getBytes(UTF8).length;
        // Keeps the running byte count in step with the buffer, so getWrittenSize needs no
        // re-encoding.
        bufferedBytes.put(logType, bufferedBytes(logType) + bytes);
        if (buffer.length() >= BUFFER_LIMIT) {
            flushType(logType);
        }
        // The result is this line's byte count whether or not a flush ran.
        return bytes;
    }

    public int writeLog(int logType, String content, long time, long localTime, String threadName,
                        long threadId, int mainThread, String tags, long index) {
        return write(logType, content, time, localTime, threadName, threadId, mainThread, tags, index);
    }

    public int writeRealtimeLog(int logType, String content, long time, long localTime, String threadName,
                                long threadId, int mainThread, String tags, long index) {
        return write(50001, content, time, localTime, threadName, threadId, mainThread, tags, index);
    }

    /**
     * Not synchronized; it reads dirProvider, logDir and fileName as they stand. Without a
     * provider: 50001 goes to "realtime", types with a LoganConfig entry go to "type<n>" (7 gives
     * "type7"), and the rest go to "common".
     */
    public File getFile(int logType) {
        File dir;
        if (dirProvider != null) {
            dir = dirProvider.dirFor(logType);
        } else if (logType == 50001) {
            dir = new File(logDir, "realtime");
        } else if (LoganConfig.hasTypeConfig(logType)) {
            dir = new File(logDir, String.format(Locale.getDefault(), "type%d", logType));
        } else {
            dir = new File(logDir, "common");
        }
        return dir == null ? null : new File(dir, fileName);
    }

    private void flushType(int logType) {
        StringBuilder buffer = buffers.get(logType);
        if (buffer == null || buffer.length() == 0) {
            return;
        }
        File file = getFile(logType);
        if (file == null) {
            return;
        }
        // Creates the type folder on the first flush so the append below can open the file.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            // true opens the file in append mode, so each flush adds to what earlier flushes
            // wrote.
            out = new FileOutputStream(file, true);
            out.write(buffer.toString().getBytes(UTF8));
            // Buffer and count are cleared only after the write succeeded; on IOException both
            // stay and the text goes out on the next flush.
            buffer.setLength(0);
            bufferedBytes.remove(logType);
        } catch (IOException ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void flush() {
        // Walks every type that ever buffered; empty buffers return at once in flushType.
        for (Integer type : buffers.keySet()) {
            flushType(type);
        }
    }

    public synchronized void flush(int logType) {
        flushType(logType);
    }

    /** Bytes of the type's current file, buffered ones included. */
    public synchronized long getWrittenSize(int logType) {
        // Null while uninitialised, so the size is then only what is buffered.
        File file = logDir == null || fileName == null ? null : getFile(logType);
        long size = file != null && file.exists() ? file.length() : 0L;
        return size + bufferedBytes(logType);
    }

    /**
     * 0 for a type with nothing buffered, since flushType removes the entry after writing.
     */
    private long bufferedBytes(int logType) {
        Long bytes = bufferedBytes.get(logType);
        return bytes == null ? 0L : bytes;
    }

    /** True while the type's current file exists on disk. */
    public synchronized boolean isOpen(int logType) {
        File file = logDir == null || fileName == null ? null : getFile(logType);
        return file != null && file.exists();
    }

    /** Starts the type over in a new file of the given name (after the old one was rotated away). */
    public synchronized void reopen(int logType, String name) {
        // Flushes first so this type's buffered lines go to the old name; buffers of other types
        // keep waiting and land in the new file.
        flushType(logType);
        fileName = name;
    }

    public synchronized void updateFileName(String name) {
        // Flushes all types first so their buffered lines land in the old file before the name
        // changes.
        flush();
        fileName = name;
    }

    public void setFileDate(String date) {
        updateFileName(date);
    }

    /**
     * A size of zero or less switches the type's limit off in write.
     */
    public synchronized void setTrimSize(int logType, long size) {
        trimSizes.put(logType, size);
    }

    public void updateLogSize(int logType, long size) {
        setTrimSize(logType, size);
    }

    public synchronized String getCurrentFileName() {
        return fileName;
    }
}
