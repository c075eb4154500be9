// Small working replacement for the map foundation's data collector (outside SDK, no files in the
// tree): a metric's tags and values.
package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

public final class MetricData {
    public final Map<String, String> tags;
    public final Map<String, Float> values;

    public MetricData(Map<String, String> tags, Map<String, Float> values) {
        this.tags = tags;
        this.values = values;
    }
}
