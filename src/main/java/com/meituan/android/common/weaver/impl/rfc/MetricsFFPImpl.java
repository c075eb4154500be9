package com.meituan.android.common.weaver.impl.rfc;

import com.meituan.android.common.weaver.impl.ffp.FfpEvent;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage;
import com.meituan.metrics.MetricsFFPProvider;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launch report's first-screen fields: the top page ("ffp_page") and the custom tags posted on
 * the weaver's bus during the measurement, for that page or for any page (later tags win).
 */
public class MetricsFFPImpl implements MetricsFFPProvider {
    @Override
    public void onFFPStart(long startTime) {
    }

    @Override
    public Map<String, Object> onFFPEnd(long startTime, long endTime) {
        List<IFFPTopPage> topPages = ServiceLoaderManager.loadServices(IFFPTopPage.class, "ffp");
        String page = topPages.isEmpty() ? null : topPages.get(0).getTopPageName();
        Map<String, Object> fields = new HashMap<>();
        for (WeaverEvent event : Weaver.getInstance().getEvents()) {
            if (event instanceof FfpEvent && event.getTime() >= startTime && event.getTime() <= endTime) {
                FfpEvent tags = (FfpEvent) event;
                if (tags.pageName == null || tags.pageName.equals(page)) {
                    fields.putAll(tags.tags);
                }
            }
        }
        if (page != null) {
            fields.put("ffp_page", page);
        }
        return fields;
    }
}
