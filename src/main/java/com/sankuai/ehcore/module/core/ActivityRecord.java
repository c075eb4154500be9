package com.sankuai.ehcore.module.core;

import android.app.Activity;
import android.webkit.WebView;

import com.sankuai.ehcore.tools.EventTrace;
import com.sankuai.ehcore.util.ObjectKeys;

import java.lang.ref.WeakReference;

/** The EH record of a web page: its activity, its web view and its trace. */
public class ActivityRecord {
    public final WeakReference<Activity> activity;
    public final WeakReference<WebView> webView;
    public final EventTrace trace = new EventTrace();

    public ActivityRecord(Activity activity, WebView webView) {
        this.activity = new WeakReference<>(activity);
        this.webView = new WeakReference<>(webView);
    }

    /** Stores the record under both its activity and its web view (held weakly). */
    @SuppressWarnings("unchecked")
    public void register() {
        WeakReference<ActivityRecord> ref = new WeakReference<>(this);
        ActivityCache.cache.put(ObjectKeys.keyOf(activity.get()), ref);
        ActivityCache.cache.put(ObjectKeys.keyOf(webView.get()), ref);
    }
}
