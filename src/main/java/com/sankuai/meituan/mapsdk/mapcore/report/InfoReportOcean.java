package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.Map;

/**
 * An Ocean event to report: page view (Type_MV) or click (Type_MC), with its channel, bid, cid and
 * extra fields.
 */
public final class InfoReportOcean {
    public enum OceanType {
        Type_MV, Type_MC
    }

    public OceanType type;
    public String channel;
    public String bid;
    public String cid;
    public Map<String, Object> extras;

    public InfoReportOcean(OceanType type, String channel, String bid, Map<String, Object> extras) {
        this.type = type;
        this.channel = channel;
        this.bid = bid;
        this.extras = extras;
    }
}
