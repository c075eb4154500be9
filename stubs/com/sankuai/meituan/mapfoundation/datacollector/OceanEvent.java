// Small working replacement for the map foundation's data collector (outside SDK, no files in the
// tree): an analytics (Ocean) event.
package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

public final class OceanEvent {
    public final String channel;
    public final String pageInfoKey;
    public final String bid;
    public final String cid;
    public final Map<String, Object> extras;

    public OceanEvent(String channel, String pageInfoKey, String bid, String cid, Map<String, Object> extras) {
        this.channel = channel;
        this.pageInfoKey = pageInfoKey;
        this.bid = bid;
        this.cid = cid;
        this.extras = extras;
    }
}
