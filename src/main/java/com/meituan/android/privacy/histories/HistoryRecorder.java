/*
 * Loads the saved JSON array of location records at construction, appends one record per
 * recordLocation call and drops the oldest so at most MAX_RECORDS remain. Changes stay in memory
 * until save writes the whole array back under KEY. getHistories hands out a copy, so callers
 * cannot alter the held array. All three methods are synchronized on the recorder.
 */
package com.meituan.android.privacy.histories;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the app's recent location accesses (newest last, at most MAX_RECORDS) and saves them in
 * the "privacy_histories" storage channel.
 */
public final class HistoryRecorder {
    public static final int MAX_RECORDS = 100;
    public static final String CHANNEL = "privacy_histories";
    public static final String KEY = "location_histories";

    public final CIPStorageCenter storage;
    private JSONArray records;

    public HistoryRecorder(Context context) {
        storage = CIPStorageCenter.instance(context, CHANNEL);
        JSONArray saved;
        try {
            // A missing key yields "[]", and stored text that does not parse falls back to an
            // empty list.
            saved = new JSONArray(storage.getString(KEY, "[]"));
        } catch (JSONException e) {
            saved = new JSONArray();
        }
        records = saved;
    }

    public synchronized void recordLocation(double latitude, double longitude) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", "location");
            record.put("latitude", latitude);
            record.put("longitude", longitude);
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // JSONObject.put rejects NaN or infinite doubles; such an access is dropped rather
            // than recorded.
            return;
        }
        records.put(record);
        if (records.length() > MAX_RECORDS) {
            JSONArray kept = new JSONArray();
            // With 101 records the loop copies indices 1 to 100, dropping only the oldest.
            for (int i = records.length() - MAX_RECORDS; i < records.length(); i++) {
                kept.put(records.opt(i));
            }
            records = kept;
        }
    }

    /** A copy of the recorded accesses. */
    public synchronized JSONArray getHistories() {
        try {
            return new JSONArray(records.toString());
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public synchronized void save() {
        storage.setString(KEY, records.toString());
    }
}
