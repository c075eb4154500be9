package com.meituan.msc.util.perf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One trace event in Chrome trace form: a name, a phase ("B" begin, "E" end, "i" instant, "X"
 * complete), a time and optional args.
 */
public class PerfEvent {
    public final String name;
    public final String phase;
    public final long ts;
    public long duration;
    public JSONObject args;
    private PerfEventRecorder owner;
    private PerfEventRecorder recorderOf;

    public PerfEvent(String name, String phase) {
        this(name, phase, System.currentTimeMillis());
    }

    public PerfEvent(String name, String phase, long ts) {
        this.name = name;
        this.phase = phase;
        this.ts = ts;
    }

    PerfEvent bind(PerfEventRecorder recorder) {
        this.owner = recorder;
        this.recorderOf = recorder;
        return this;
    }

    public String getCategory() {
        return "msc";
    }

    public PerfEvent addArg(String key, Object value) {
        try {
            if (args == null) {
                args = new JSONObject();
            }
            args.put(key, value);
        } catch (JSONException ignored) {
            // a key is never null here
        }
        return this;
    }

    public PerfEvent arg(String key, Object value) {
        return addArg(key, value);
    }

    /** Hands the event on: a recorder's event is recorded; a tracer's event is kept already. */
    public PerfEvent submit() {
        return record();
    }

    public PerfEvent tag(String key, Object value) {
        return addArg(key, value);
    }

    public PerfEvent commit() {
        return record();
    }

    public PerfEvent report() {
        return record();
    }

    /** Records the end of the span this (begin) event started. */
    public PerfEvent end() {
        PerfEvent end = new PerfEvent(name, "E");
        if (recorderOf != null) {
            recorderOf.addEvent(end);
        }
        return end;
    }

    /** Records that the span this event started was given up. */
    public PerfEvent cancel() {
        PerfEvent end = new PerfEvent(name, "E");
        end.addArg("canceled", true);
        if (recorderOf != null) {
            recorderOf.addEvent(end);
        }
        return end;
    }

    /** Adds the event to the recorder that made it. */
    public PerfEvent record() {
        if (owner != null) {
            owner.addEvent(this);
            owner = null;
        }
        return this;
    }
}
