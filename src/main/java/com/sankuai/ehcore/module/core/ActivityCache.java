/*
 * Keeps static weak links from a key that ObjectKeys.keyOf derives for an activity or web view to
 * an ActivityRecord. getByActivity looks up the activity's key and dereferences the link, and
 * release drops the entries for an activity and its web view. Each method first asks PatchProxy
 * whether a replacement is registered under its numeric id, and if so returns through that
 * instead.
 */
package com.sankuai.ehcore.module.core;

import android.app.Activity;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.util.ObjectKeys;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ActivityCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Weakly held records, keyed by the activity or web view they belong to
    public static HashMap cache = new HashMap();

    public static ActivityRecord getByActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityCache.changeQuickRedirect;
        ActivityRecord activityRecord = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9250521)) {
            return (ActivityRecord) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9250521);
        }
        WeakReference weakReference = (WeakReference) cache.get(ObjectKeys.keyOf(activity));
        // Null is returned both when no entry exists and when the record behind the weak reference
        // has been garbage-collected.
        if (weakReference != null) {
            activityRecord = (ActivityRecord) weakReference.get();
        }
        return activityRecord;
    }

    public static void release(Activity activity, WebView webView) {
        Object[] objArr = {activity, webView};
        ChangeQuickRedirect changeQuickRedirect = ActivityCache.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3889135)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3889135);
            return;
        }
        cache.remove(ObjectKeys.keyOf(activity));
        cache.remove(ObjectKeys.keyOf(webView));
    }
}
