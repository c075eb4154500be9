/*
 * Holds the keys a page view report needs. These are the page's info key, bid and cid, plus a
 * label map that starts with the request code and is sent on the "techportal" statistics channel.
 */
package com.meituan.android.yoda.model;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/** Page view and module view reports of a verification page. */
public final class PageViewReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The page's report keys. */
    public static final class PageInfo {
        public final String pageInfoKey;
        public final String bid;
        public final String pageCid;

        public PageInfo(String pageInfoKey, String bid, String pageCid) {
            this.pageInfoKey = pageInfoKey;
            this.bid = bid;
            this.pageCid = pageCid;
        }

        public String getPageInfoKey() {
            return pageInfoKey;
        }

        public String getBid() {
            return bid;
        }

        public String getPageCid() {
            return pageCid;
        }
    }

    public final PageInfo pageInfo;
    private final Map<String, Object> labels = new HashMap<>();

    public PageViewReporter(PageInfo pageInfo, String requestCode) {
        this.pageInfo = pageInfo;
        // The request code is the only label put in at construction. Callers may add more through
        // the returned map.
        labels.put("requestCode", requestCode);
    }

    public Channel getChannel() {
        // The channel is looked up by name on every call, not kept.
        return Statistics.getChannel("techportal");
    }

    public Map<String, Object> getLabels() {
        return labels;
    }

    public Map<String, Object> getValLab() {
        // Returns the same map as getLabels, so a change through either shows in both.
        return labels;
    }
}
