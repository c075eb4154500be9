// Stand-in for the outside DP push service SDK (com.dianping.base.push.pushservice): the store of
// received push messages; the ids already handled and the saved messages are kept in preferences.
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushMessageCenter {

    private static volatile PushMessageCenter instance;

    public static PushMessageCenter getInstance(Context context) {
        if (instance == null) {
            synchronized (PushMessageCenter.class) {
                if (instance == null) {
                    instance = new PushMessageCenter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final SharedPreferences prefs;

    private PushMessageCenter(Context context) {
        prefs = context.getSharedPreferences("dppush_messages", Context.MODE_PRIVATE);
    }

    public synchronized boolean isDuplicate(String msgId) {
        return prefs.contains("sent_" + msgId);
    }

    public synchronized void markSent(String msgId) {
        prefs.edit().putLong("sent_" + msgId, System.currentTimeMillis()).apply();
    }

    /** Keeps the message for the app to show, and marks it handled. */
    public synchronized void save(JSONObject message) {
        JSONArray saved;
        try {
            saved = new JSONArray(prefs.getString("saved", "[]"));
        } catch (Exception e) {
            saved = new JSONArray();
        }
        saved.put(message);
        prefs.edit().putString("saved", saved.toString()).apply();
        markSent(message.optString("pushmsgid"));
    }

    public synchronized JSONArray savedMessages() {
        try {
            return new JSONArray(prefs.getString("saved", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
