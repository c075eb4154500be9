package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;

/** A transition from one page to the next. */
public final class PageTransition {
    private PageTransition() {
    }

    /** What is known of one transition. */
    public interface Info {
        String getPageName();

        long getDuration();

        String getPageUrl();

        long getEndTime();

        long getStartTime();

        Map<String, Object> getParams();
    }
}
