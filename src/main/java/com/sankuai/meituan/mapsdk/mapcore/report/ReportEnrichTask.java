/*
 * Runs on the ReportUtils executor to add mapVersion and mapID tags to a request's ReportData,
 * then reports its tags, values and scale through DataCollector.reportMetric. ReportManager.submit
 * creates it only when extraData is non-null, so run reads extraData without a null check.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.MetricData;
import com.sankuai.meituan.mapsdk.mapcore.MapCoreContext;
import com.sankuai.meituan.mapsdk.mapcore.utils.KeyUtils;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

/**
 * 补全上报标签（版本号、mapID）后再进行上报
 */
public final class ReportEnrichTask implements Runnable {

    public final ReportManager manager;

    public final ReportRequest reportData;

    /**
     * 对上报事件进行填充 添加版本号 add a map Id
     */
    @Override
    public final void run() {

        ReportData tmp = reportData.extraData;

        // The tags map is changed in place, so the caller's ReportData also sees the added tags.
        if (tmp.tags == null) {
            tmp.tags = new ArrayMap<>();
        }

        if (!reportData.extraData.tags.containsKey("mapVersion")) {
            reportData.extraData.tags.put("mapVersion", manager.getVersion());
        }

        // An existing non-empty mapID is kept; otherwise it is rebuilt, e.g. cat app id 10 and a
        // mapKey tag abc that KeyUtils accepts give 10_abc.
        if (!reportData.extraData.tags.containsKey("mapID")
                || TextUtils.isEmpty(reportData.extraData.tags.get("mapID"))) {
            int catAppId = MapsInitializer.getCatAppId();
            String mapKey = reportData.extraData.tags.get("mapKey");
            if (!KeyUtils.isValidKey(mapKey)) { //mapKey 无效时改用默认 key
                mapKey = KeyUtils.getDefaultKey(MapCoreContext.appContext);
            }
            reportData.extraData.tags.put("mapID", catAppId + "_" + mapKey);
        }
        DataCollector.reportMetric(
                new MetricData(reportData.extraData.tags, reportData.extraData.values),
                reportData.extraData.scale
        );
    }

    public ReportEnrichTask(ReportManager manager, ReportRequest reportData) {

        this.manager = manager;
        this.reportData = reportData;
    }
}
