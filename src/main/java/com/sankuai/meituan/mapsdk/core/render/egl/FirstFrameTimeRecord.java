/*
 * Collects timestamps for the map's first frame and turns them into a first-frame metric. The GL
 * thread fills in the start, surface, context and swap times and any swap error, and markFinished
 * stamps endTime. fillMessage then puts the record into a message bundle with the send time, and
 * the record is parcelled to cross over. A report call adds its own tag, then send attaches the
 * common tags and the two values and hands them to the report manager, unless the frame was marked
 * invalid.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.sankuai.meituan.mapsdk.mapcore.report.ReportData;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the map's first frame on its GL thread (surface, context, swap), and reports it as a
 * metric; the main thread may add the time the hand-over took. It travels in a message bundle
 * under "record_first_frame_time_tag".
 */
public class FirstFrameTimeRecord implements Parcelable {
    /**
     * Fixed at construction; when true and a resume time was set, timing starts from
     * onResumeStartTime instead of startTime.
     */
    public final boolean afterPause;
    public long startTime;
    public long createSurfaceTime;
    public long createContextTime;
    public long swapTime;
    public long onResumeStartTime;
    public long endTime;
    /**
     * Reported as its own value beside the first-frame time.
     */
    public int switchThreadsTimeCost;
    public int swapError;
    public boolean frameInvalid;

    public FirstFrameTimeRecord(boolean afterPause) {
        this.afterPause = afterPause;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void setCreateSurfaceTime(long time) {
        createSurfaceTime = time;
    }

    public void setCreateContextTime(long time) {
        createContextTime = time;
    }

    public void setSwapTime(long time) {
        swapTime = time;
    }

    public void setSwapError(int error) {
        swapError = error;
    }

    public void setOnResumeStartTime(long time) {
        onResumeStartTime = time;
    }

    public void setSwitchThreadsTimeCost(int cost) {
        switchThreadsTimeCost = cost;
    }

    /** The frame was not drawn, so its times do not count. */
    public void markFrameInvalid() {
        frameInvalid = true;
    }

    public void markFinished() {
        endTime = System.currentTimeMillis();
    }

    /**
     * Same as markFinished.
     */
    public void markEnd() {
        markFinished();
    }

    /** Hands the record to the main thread with the time it was sent. */
    public void fillMessage(Message message) {
        // Message.getData makes an empty bundle if the message has none, so the record joins any
        // data already set.
        Bundle data = message.getData();
        data.putParcelable("record_first_frame_time_tag", this);
        data.putLong("switch_threads_start_time_tag", System.currentTimeMillis());
        message.setData(data);
    }

    private long firstFrameTime() {
        // Example: with afterPause true, startTime 400, onResumeStartTime 1000 and endTime 1600
        // the result is 600; with onResumeStartTime 0 it is 1200. endTime stays 0 until
        // markFinished runs, so markFinished must run before reporting.
        long from = afterPause && onResumeStartTime > 0 ? onResumeStartTime : startTime;
        return endTime - from;
    }

    public void report(View mapView, boolean reuseMap, int mapType, String platform, String mapKey, String businessId) {
        Map<String, String> tags = new HashMap<>();
        tags.put("reuseMap", String.valueOf(reuseMap));
        send(mapKey, businessId, platform, mapType, tags);
    }

    public void report(View mapView, String mapKey, String businessId, String platform, int mapType, String styleName) {
        Map<String, String> tags = new HashMap<>();
        // String.valueOf turns a null style name into "null".
        tags.put("styleName", String.valueOf(styleName));
        send(mapKey, businessId, platform, mapType, tags);
    }

    private void send(String mapKey, String businessId, String platform, int mapType, Map<String, String> tags) {
        // An invalid frame sends nothing at all.
        if (frameInvalid) {
            return;
        }
        // Tags added here overwrite any caller tag of the same name; mapKey goes in as given, the
        // others through String.valueOf.
        tags.put("mapKey", mapKey);
        tags.put("businessId", String.valueOf(businessId));
        tags.put("platform", String.valueOf(platform));
        tags.put("mapType", String.valueOf(mapType));
        Map<String, Float> values = new HashMap<>();
        values.put("mtmapsdk_first_frame_time", (float) firstFrameTime());
        values.put("mtmapsdk_switch_threads_time", (float) switchThreadsTimeCost);
        ReportRequest request = new ReportRequest();
        request.extraData = new ReportData(tags, values);
        ReportManager.getInstance().report(request);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the format createFromParcel reads back, with afterPause as 1 or
        // 0; a new field must be written and read at the same place in both.
        dest.writeInt(afterPause ? 1 : 0);
        dest.writeLong(startTime);
        dest.writeLong(createSurfaceTime);
        dest.writeLong(createContextTime);
        dest.writeLong(swapTime);
        dest.writeInt(swapError);
    }

    public static final Creator<FirstFrameTimeRecord> CREATOR = new Creator<FirstFrameTimeRecord>() {
        @Override
        public FirstFrameTimeRecord createFromParcel(Parcel source) {
            FirstFrameTimeRecord record = new FirstFrameTimeRecord(source.readInt() == 1);
            record.startTime = source.readLong();
            record.createSurfaceTime = source.readLong();
            record.createContextTime = source.readLong();
            record.swapTime = source.readLong();
            record.swapError = source.readInt();
            return record;
        }

        @Override
        public FirstFrameTimeRecord[] newArray(int size) {
            return new FirstFrameTimeRecord[size];
        }
    };
}
