/*
 * Collects timings for one run from surface creation to first frame, then sends them out in two
 * ways. attachToMessage puts the elapsed time and the summed render time into a Message's data.
 * report builds a ReportRequest of string tags and float values for ReportManager. recordStartTime
 * must run before finish and attachToMessage, since both subtract startTime from the current
 * wall-clock time. Step methods take the step's begin time and store the difference, while render
 * time is summed.
 */
package com.sankuai.meituan.mapsdk.mt.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.sankuai.meituan.mapsdk.mapcore.report.ReportData;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the steps from a surface's creation to its first drawn frame on the MT engine's GL thread
 * (surface, renderer start, render, swap), and reports them as a metric.
 */
public class FirstFrameTimeRecord {
    /** Set when the record starts after a pause, so the time since resume counts. */
    public final boolean afterPause;
    /**
     * startTime is an absolute System.currentTimeMillis value; the step fields hold millisecond
     * differences.
     */
    public long startTime;
    public long createSurfaceTime;
    public long surfaceCreatedTime;
    public long renderTime;
    public long swapBuffersTime;
    /**
     * This is an absolute timestamp, which finish subtracts from System.currentTimeMillis.
     */
    public long resumeTime;
    public long totalTime;
    public int swapError;
    public int drawSkipped;

    public FirstFrameTimeRecord(boolean afterPause) {
        this.afterPause = afterPause;
    }

    public void recordStartTime(long now) {
        startTime = now;
    }

    /** Each step gets the time since the step began (its argument). */
    public void recordCreateSurfaceTime(long begin) {
        createSurfaceTime = System.currentTimeMillis() - begin;
    }

    public void recordSurfaceCreatedTime(long begin) {
        surfaceCreatedTime = System.currentTimeMillis() - begin;
    }

    public void recordSwapBuffersTime(long begin) {
        swapBuffersTime = System.currentTimeMillis() - begin;
    }

    public void recordRenderTime(long cost) {
        // Adds rather than assigns, so render passes before the first frame sum up: 12 and then 8
        // give 20.
        renderTime += cost;
    }

    public void recordResumeTime(long onResumeTime) {
        resumeTime = onResumeTime;
    }

    public void recordSwapError(int error) {
        swapError = error;
    }

    public void recordDrawSkipped() {
        // Counts skipped draws, starting from 0.
        drawSkipped++;
    }

    public void finish() {
        // Counts from resumeTime only when the record follows a pause and a resume time was
        // recorded. Otherwise, for example with resumeTime 0, it counts from startTime.
        long from = afterPause && resumeTime > 0 ? resumeTime : startTime;
        totalTime = System.currentTimeMillis() - from;
    }

    /** Puts the timings into the message's data. */
    public void attachToMessage(Message message) {
        Bundle data = message.getData();
        // Computed at call time rather than taken from totalTime, so it works without finish and
        // ignores resumeTime.
        data.putLong("firstFrameTime", System.currentTimeMillis() - startTime);
        data.putLong("renderTime", renderTime);
        // Android's getData creates an empty Bundle when there is none, and setData stores the
        // filled Bundle back on the message.
        message.setData(data);
    }

    public void report(Context context, int renderType, int mapType, String styleName, String platform, String mapKey, Map<String, Object> extra) {
        Map<String, String> tags = new HashMap<>();
        tags.put("mapKey", mapKey);
        tags.put("renderType", String.valueOf(renderType));
        tags.put("mapType", String.valueOf(mapType));
        // String.valueOf turns a null styleName or platform into the text "null" instead of
        // failing.
        tags.put("styleName", String.valueOf(styleName));
        tags.put("platform", String.valueOf(platform));
        if (extra != null) {
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                // Extra entries are added after the fixed tags, so an extra key such as mapKey
                // overwrites the fixed value.
                tags.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Map<String, Float> values = new HashMap<>();
        // totalTime stays 0 unless finish ran before report.
        values.put("mtmapsdk_first_frame_time", (float) totalTime);
        values.put("mtmapsdk_first_frame_render_time", (float) renderTime);
        ReportRequest request = new ReportRequest();
        request.extraData = new ReportData(tags, values);
        ReportManager.getInstance().report(request);
    }
}
