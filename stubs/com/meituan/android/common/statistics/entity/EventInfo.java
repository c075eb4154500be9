/* Small working replacement for the statistics SDK (outside SDK): one event's fields. */
package com.meituan.android.common.statistics.entity;

import java.util.Map;

public class EventInfo {
    public EventName nm;
    public EventLevel level = EventLevel.NORMAL;
    public String val_bid;
    public String val_cid;
    public Map<String, Object> val_lab;
    public String index;
}
