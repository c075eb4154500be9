/*
 * A store that builds begin, end and instant perf events, with phase codes "B", "E" and "i", and
 * appends them to its own PerfEventBuffer. An optional argument map becomes the event's JSON args.
 * Each recorder gets a random UUID trace id when it is created, and that id stays fixed for its
 * lifetime. getEvents returns a snapshot copy, and clearEvents logs before it empties the buffer.
 */
package com.meituan.msc.util.perf;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.PerfReporter;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@Deprecated
public final class PerfEventRecorder implements PerfEventStore {
    public PerfEventBuffer eventBuffer;
    public String traceId;

    public PerfEventRecorder() {
        this(false);
    }

    public PerfEventRecorder(boolean flag) {
        this.eventBuffer = new PerfEventBuffer();
        // The trace id is generated once per instance, so two recorders never share an id in
        // practice.
        this.traceId = UUID.randomUUID().toString();
    }

    public void addEvent(PerfEvent perfEvent) {
        this.eventBuffer.addEvent(perfEvent);
    }

    @Override
    public void clearEvents() {
        MSCLogger.info("PerfTrace", "clearEvents");
        this.eventBuffer.clearEvents();
    }

    public void beginEvent(String name) {
        beginEventWithArgs(name, null);
    }

    public void beginEventWithArgs(String name, ConcurrentHashMap<String, Object> args) {
        // PerfReporter.prepare runs before each begin event is recorded; end and instant events
        // skip it.
        PerfReporter.prepare();
        PerfEvent perfEvent = new PerfEvent(name, "B");
        // With null args, the event keeps its default args.
        if (args != null) {
            perfEvent.args = new JSONObject(args);
        }
        addEvent(perfEvent);
    }

    public void endEvent(String name) {
        endEventWithArgs(name, null);
    }

    public void endEventWithArgs(String name, ConcurrentHashMap<String, Object> args) {
        PerfEvent perfEvent = new PerfEvent(name, "E");
        if (args != null) {
            perfEvent.args = new JSONObject(args);
        }
        addEvent(perfEvent);
    }

    /** Records that a named moment happened (an instant event). */
    public void recordEvent(String name) {
        instantEvent(name);
    }

    public void instantEvent(String name) {
        instantEventWithArgs(name, null);
    }

    public void instantEventWithArgs(String name, Map<String, Object> map) {
        PerfEvent perfEvent = new PerfEvent(name, "i");
        if (map != null) {
            perfEvent.args = new JSONObject(map);
        }
        addEvent(perfEvent);
    }

    /**
     * This returns a copy taken under the buffer's lock, so later additions do not show up in it.
     */
    public List<PerfEvent> getEvents() {
        return this.eventBuffer.snapshotEvents();
    }

    public String getTraceId() {
        return this.traceId;
    }
}
