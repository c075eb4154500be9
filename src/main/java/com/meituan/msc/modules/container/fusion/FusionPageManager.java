package com.meituan.msc.modules.container.fusion;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the live container activities of each mini-program so that all pages of an app can be closed together.
 */
public class FusionPageManager {
    private static final List<Entry> LIVE = new ArrayList<>();

    public static synchronized void register(String appId, Activity activity) {
        LIVE.add(new Entry(appId, activity));
    }

    public static synchronized void unregister(Activity activity) {
        Iterator<Entry> it = LIVE.iterator();
        while (it.hasNext()) {
            Activity a = it.next().activity.get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** The most recently opened live container other than the given one, or null. */
    public static synchronized Activity getTopActivityExcept(Activity except) {
        for (int i = LIVE.size() - 1; i >= 0; i--) {
            Activity a = LIVE.get(i).activity.get();
            if (a != null && a != except && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** Finishes every live container of the app id; the intent is the one of the container that asks. */
    public static void finishAll(String appId, Intent intent) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (FusionPageManager.class) {
            for (Entry entry : LIVE) {
                Activity a = entry.activity.get();
                if (a != null && appId != null && appId.equals(entry.appId)) {
                    toFinish.add(a);
                }
            }
        }
        for (Activity a : toFinish) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    private static final class Entry {
        final String appId;
        final WeakReference<Activity> activity;

        Entry(String appId, Activity activity) {
            this.appId = appId;
            this.activity = new WeakReference<>(activity);
        }
    }
}
