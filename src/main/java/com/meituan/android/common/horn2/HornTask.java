/*
 * A mutable record of one delivery, filled through setters and then flattened by toReport for
 * monitoring.
 */
package com.meituan.android.common.horn2;

import java.util.HashMap;
import java.util.Map;

/**
 * Report of one delivery: where it came from and how long it took.
 */
public final class HornTask {
    public String key;
    /**
     * Starts as empty text, while the other text fields start null.
     */
    public String type = "";
    public String source;
    public String mode;
    public String error;
    public String api;
    public String iface;
    /**
     * -1 means no version is known.
     */
    public long version = -1;
    public String eTag;
    public long elapsed;

    public HornTask() {
    }

    public HornTask(String key) {
        this.key = key;
    }

    public void setApi(String api) {
        this.api = api;
    }

    /** How the value was obtained: "net_batch", "cache", "cache_duration", "no_net"... */
    public void setInterface(String iface) {
        this.iface = iface;
        // mode mirrors iface; toReport sends only iface, under "interface".
        this.mode = iface;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public String getName() {
        // A task without a key reports as "horn_task".
        return key == null ? "horn_task" : key;
    }

    public Map<String, Object> toReport() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("type", type);
        map.put("source", source);
        map.put("api", api);
        map.put("interface", iface);
        map.put("version", version);
        map.put("eTag", eTag);
        map.put("elapsed", elapsed);
        // error is added only when set, so a clean delivery's map has no error entry; the other
        // eight keys are always present, with null values kept.
        if (error != null) {
            map.put("error", error);
        }
        return map;
    }
}
