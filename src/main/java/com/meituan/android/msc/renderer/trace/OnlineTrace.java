package com.meituan.android.msc.renderer.trace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Online trace of the render pipeline: per thread (JS, shadow, UI) the start and end of each update,
 * and named sections with their durations. The records are kept in Java; there is no native
 * recorder on this JVM, so the recorder pointer is 0.
 */
public class OnlineTrace {
    /** Threads of the render pipeline. */
    public enum ThreadType {
        JS,
        SHADOW,
        UI
    }

    /** Start and end of one update on one thread. */
    public static class UpdateRecord {
        public final int updateId;
        public final ThreadType thread;
        public long startTime;
        public long endTime;
        public String name;

        UpdateRecord(int updateId, ThreadType thread, long startTime) {
            this.updateId = updateId;
            this.thread = thread;
            this.startTime = startTime;
        }

        /** Adds {"id","s","e"[,"n"]} under key to out. */
        public void writeTo(String key, JSONObject out) throws JSONException {
            JSONObject record = new JSONObject();
            record.put("id", updateId);
            record.put("s", startTime);
            record.put("e", endTime);
            if (name != null) {
                record.put("n", name);
            }
            out.put(key, record);
        }
    }

    public volatile boolean enabled;
    private int traceLevel = TraceData.TraceLevel.P0.ordinal();
    private int traceId;
    private int nextUpdateId = 1;
    private final Map<ThreadType, List<UpdateRecord>> records = new EnumMap<>(ThreadType.class);
    private final Deque<Object[]> openSections = new ArrayDeque<>();
    private final List<TraceData> sections = new ArrayList<>();
    private boolean stopped;

    public OnlineTrace(boolean enabled) {
        this.enabled = enabled;
        for (ThreadType type : ThreadType.values()) {
            records.put(type, new ArrayList<UpdateRecord>());
        }
    }

    public synchronized void setTraceLevel(int level) {
        this.traceLevel = level;
    }

    public synchronized void setTraceId(int id) {
        this.traceId = id;
    }

    /** There is no native recorder here. */
    public long getRecorderPointer() {
        return 0L;
    }

    /**
     * Starts (start=true) or ends an update on a thread. Starting with an id of 0 or less opens a
     * new update; the update's id is returned.
     */
    public synchronized int traceThread(ThreadType thread, boolean start, int updateId) {
        return traceThreadUpdate(thread, start, updateId, null);
    }

    public synchronized int traceThreadUpdate(ThreadType thread, boolean start, int updateId, String name) {
        if (!enabled || stopped) {
            return updateId;
        }
        long now = System.currentTimeMillis();
        List<UpdateRecord> list = records.get(thread);
        if (start) {
            int id = updateId > 0 ? updateId : nextUpdateId++;
            if (id >= nextUpdateId) {
                nextUpdateId = id + 1;
            }
            UpdateRecord record = new UpdateRecord(id, thread, now);
            record.name = name;
            list.add(record);
            return id;
        }
        UpdateRecord record = find(list, updateId);
        if (record == null) {
            record = new UpdateRecord(updateId, thread, now);
            list.add(record);
        }
        record.endTime = now;
        if (name != null) {
            record.name = name;
        }
        return updateId;
    }

    public synchronized void beginSection(String name, TraceData.TraceLevel level) {
        if (enabled && !stopped && level.ordinal() <= traceLevel) {
            openSections.push(new Object[]{name, System.nanoTime(), traceId});
        }
    }

    /** Ends the innermost open section (its name is only checked loosely, as callers may rename it). */
    public synchronized void endSection(String name) {
        Object[] open = openSections.poll();
        if (open != null) {
            sections.add(new TraceData((String) open[0], (Integer) open[2], System.nanoTime() - (Long) open[1]));
        }
    }

    public synchronized void flush() {
        while (!openSections.isEmpty()) {
            endSection(null);
        }
    }

    public synchronized void stop() {
        flush();
        stopped = true;
    }

    public synchronized void release() {
        stop();
        sections.clear();
        for (List<UpdateRecord> list : records.values()) {
            list.clear();
        }
    }

    private static UpdateRecord find(List<UpdateRecord> list, int updateId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).updateId == updateId) {
                return list.get(i);
            }
        }
        return null;
    }

    public synchronized UpdateRecord getRecord(ThreadType thread, int index) {
        List<UpdateRecord> list = records.get(thread);
        if (index == 0) {
            return list.isEmpty() ? null : list.get(0);
        }
        return find(list, index);
    }

    public synchronized UpdateRecord getFirstJsRecord() {
        return getRecord(ThreadType.JS, 0);
    }

    /** The UI update that was running at time (started, not yet ended), or null. */
    public synchronized UpdateRecord getCurrentUpdateRecord(long time) {
        for (UpdateRecord record : records.get(ThreadType.UI)) {
            if (record.startTime <= time && (record.endTime == 0 || record.endTime >= time)) {
                return record;
            }
        }
        return null;
    }

    /** The last UI update that ended by time, or null. */
    public synchronized UpdateRecord getLastUpdateRecord(long time) {
        UpdateRecord last = null;
        for (UpdateRecord record : records.get(ThreadType.UI)) {
            if (record.endTime != 0 && record.endTime <= time) {
                last = record;
            }
        }
        return last;
    }

    /** The finished sections as JSON [[name, updateId, durationNs], ...]. */
    public synchronized String getRawTraceData() {
        JSONArray array = new JSONArray();
        for (TraceData data : sections) {
            array.put(new JSONArray().put(data.name).put(data.updateId).put(data.durationNs));
        }
        return array.toString();
    }

    public static List<TraceData> parseTraceData(String raw) {
        List<TraceData> list = new ArrayList<>();
        if (raw == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                JSONArray item = array.getJSONArray(i);
                list.add(new TraceData(item.getString(0), item.getInt(1), item.getLong(2)));
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }
}
