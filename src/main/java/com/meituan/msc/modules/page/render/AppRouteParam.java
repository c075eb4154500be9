package com.meituan.msc.modules.page.render;

import com.meituan.msc.modules.container.PageHost;

/**
 * What the app route of a page sends to the service: its JSON params, page id and start time, and the
 * container that shows it.
 */
public class AppRouteParam {
    private final String routeParams;
    private final int pageId;
    private final String openType;
    private final long startTime;
    private final boolean skipInjectStartTime;
    private final PageHost pageHost;

    public AppRouteParam(String routeParams, int pageId, String openType, long startTime, boolean skipInjectStartTime, PageHost pageHost) {
        this.routeParams = routeParams;
        this.pageId = pageId;
        this.openType = openType;
        this.startTime = startTime;
        this.skipInjectStartTime = skipInjectStartTime;
        this.pageHost = pageHost;
    }

    public String getRouteParams() {
        return routeParams;
    }

    public int getPageId() {
        return pageId;
    }

    public String getOpenType() {
        return openType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isSkipInjectStartTime() {
        return skipInjectStartTime;
    }

    public PageHost getPageHost() {
        return pageHost;
    }
}
