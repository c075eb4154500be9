// Small working replacement for the LX statistics SDK (outside SDK, no files in the tree): a
// reporting channel that records each event (page view/disappear, module click/view, order, pay,
// system check) and the tags set on it, in memory; no analytics server here.
package com.meituan.android.common.statistics.channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Channel {
    /** One recorded event. */
    public static final class Event {
        public final String channel;
        public final String type;
        public final String pageInfoKey;
        public final String bid;
        public final String cid;
        public final Map<String, Object> valLab;

        Event(String channel, String type, String pageInfoKey, String bid, String cid, Map<String, Object> valLab) {
            this.channel = channel;
            this.type = type;
            this.pageInfoKey = pageInfoKey;
            this.bid = bid;
            this.cid = cid;
            this.valLab = valLab == null ? Collections.<String, Object>emptyMap() : new HashMap<>(valLab);
        }
    }

    /** Events of every channel, oldest first; at most 500 are kept. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public final String name;
    /** Tags set on this channel, by key. */
    public final Map<String, Map<String, Object>> tags = new ConcurrentHashMap<>();

    public Channel(String name) {
        this.name = name;
    }

    private void record(String type, String pageInfoKey, String bid, String cid, Map<String, ?> valLab) {
        Map<String, Object> values = new HashMap<>();
        if (valLab != null) {
            values.putAll(valLab);
        }
        synchronized (events) {
            if (events.size() >= 500) {
                events.remove(0);
            }
            events.add(new Event(name, type, pageInfoKey, bid, cid, values));
        }
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, ?> valLab) {
        record("PV", pageInfoKey, null, cid, valLab);
    }

    public void writePageDisappear(String pageInfoKey, String cid) {
        record("PD", pageInfoKey, null, cid, null);
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, ?> valLab) {
        record("PD", pageInfoKey, null, cid, valLab);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, ?> valLab, String cid) {
        record("MC", pageInfoKey, bid, cid, valLab);
    }

    public void writeModelClick(String pageInfoKey, String bid, Map<String, ?> valLab, String cid, int index) {
        record("MC", pageInfoKey, bid, cid, valLab);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, ?> valLab, String cid) {
        record("MV", pageInfoKey, bid, cid, valLab);
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, ?> valLab, String cid, int index) {
        record("MV", pageInfoKey, bid, cid, valLab);
    }

    public void writeBizOrder(String pageInfoKey, String bid, Map<String, ?> valLab, String cid) {
        record("BO", pageInfoKey, bid, cid, valLab);
    }

    public void writeBizPay(String pageInfoKey, String bid, Map<String, ?> valLab, String cid) {
        record("BP", pageInfoKey, bid, cid, valLab);
    }

    public void writeSystemCheck(String pageInfoKey, String bid, Map<String, ?> valLab, String cid) {
        record("SC", pageInfoKey, bid, cid, valLab);
    }

    /** Sets a tag; with keep false it replaces the tag's values, else it adds to them. */
    public void updateTag(String key, Map<String, Object> values, boolean keep) {
        Map<String, Object> current = keep ? tags.get(key) : null;
        Map<String, Object> next = current == null ? new HashMap<String, Object>() : new HashMap<>(current);
        if (values != null) {
            next.putAll(values);
        }
        tags.put(key, next);
    }
}
