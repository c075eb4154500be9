package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.model.LocatePoint;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings shared by the locators: how fresh a GPS fix must be and how far apart recorded points
 * are.
 */
public final class ControllerManager {
    /** How far, in ms, a GPS fix's time may lead the device clock and still count. */
    public static volatile long gpsTimeThreshold = 10_000L;
    /** Least time between recorded points, in seconds. */
    public static volatile int intervalSeconds = 5;

    private static final ControllerManager INSTANCE = new ControllerManager();

    public static ControllerManager getInstance() {
        return INSTANCE;
    }

    /** The latest recorded points, newest last; at most three are kept. */
    private final LinkedList<LocatePoint> points = new LinkedList<>();

    /** Records a point when it is far enough in time from the last one (LocatePoint.accept). */
    public synchronized void addLocatePoint(LocatePoint point) {
        if (point == null) {
            return;
        }
        if (!points.isEmpty() && !point.accept(points.getLast())) {
            return;
        }
        points.add(point);
        while (points.size() > 3) {
            points.removeFirst();
        }
    }

    /** Adds the recorded points to a request as "track" (newest first) when asked. */
    public synchronized void appendRequestInfo(JSONObject request, boolean withTrack) {
        if (request == null || !withTrack || points.isEmpty()) {
            return;
        }
        JSONArray track = new JSONArray();
        try {
            for (int i = points.size() - 1; i >= 0; i--) {
                LocatePoint point = points.get(i);
                JSONObject json = new JSONObject();
                json.put("lat", point.latitude);
                json.put("lng", point.longitude);
                json.put("acc", point.accuracy);
                json.put("time", point.id);
                json.put("type", point.type);
                track.put(json);
            }
            request.put("track", track);
        } catch (JSONException e) {
            // a point with a non-finite coordinate is left out with the rest of the track
        }
    }
}
