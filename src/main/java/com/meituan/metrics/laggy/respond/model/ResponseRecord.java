package com.meituan.metrics.laggy.respond.model;

import android.app.Activity;

import java.util.Map;
import java.util.Random;

/**
 * One input waiting for its response: when it happened, on which page, and, once answered, how
 * long the response took.
 */
public class ResponseRecord {
    private static final Random RANDOM = new Random();

    public final long startTime;
    public final String pageName;
    public final String event;
    public final String gatherSource;
    public boolean isJs;
    /** Milliseconds to the response; -1 while none came. */
    public long responseTime = -1;
    public Map<String, Object> extraTags;
    public Object extraInfo;
    public String techStack;
    public String pageBundle;
    public String pageNickname;
    public String renderType;
    /** Share of records reported, 0..1. */
    public double sr = 1.0;

    public ResponseRecord(long startTime, String pageName, String event, Activity activity, Object pageContext, String gatherSource) {
        this.startTime = startTime;
        this.pageName = pageName;
        this.event = event;
        this.gatherSource = gatherSource;
        this.extraInfo = pageContext;
        this.techStack = gatherSource;
        this.pageBundle = activity == null ? "" : activity.getPackageName();
        this.pageNickname = pageName;
        this.renderType = "native".equals(gatherSource) ? "native" : "js";
    }

    /** An answered record is reported with the sample rate. */
    public boolean shouldReport() {
        return responseTime >= 0 && RANDOM.nextDouble() < sr;
    }

    @Override
    public String toString() {
        return "ResponseRecord{page=" + pageName + ", event=" + event + ", responseTime=" + responseTime + "}";
    }
}
