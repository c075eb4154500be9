/*
 * Keeps JSON lookup configs under generated negative ids grouped by page, and turns such an id
 * back into a native view. generateRListViewId parses a config, takes the next id from a shared
 * counter and files the config under its pageId. findView reads the caller's page id and fetches
 * the config. It then resolves the config's viewId to a PerfListView and asks PerfListViewUtils
 * for nodes matching its selector at its index, including detached items. All three methods
 * synchronize on the class, which guards pageConfigs and nextRListId.
 */
package com.meituan.msc.mmpviews.perflist.common;

import android.arch.lifecycle.i;
import android.util.Pair;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RListViewFinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    // page id -> (generated list view id -> lookup config)
    public static final HashMap pageConfigs = i.e(-2419651617120898076L);
    /**
     * Decremented before each use, so the first generated id is -101, then -102, and so on.
     */
    public static int nextRListId = -100;

    public static synchronized View findView(ReactContext reactContext, int i) {
        Object[] args = {reactContext, Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4229779)) {
            return (View) PatchProxy.accessDispatch(args, null, redirect, 4229779);
        } else if (reactContext == null) {
            MSCLogger.log("RListViewFinder", "findView reactContext null", Integer.valueOf(i));
            return null;
        } else {
            // The page comes from the context's runtime delegate, so a config registered under
            // another page is not found.
            Map<Integer, JSONObject> map = (Map<Integer, JSONObject>) pageConfigs.get(Integer.valueOf(reactContext.getRuntimeDelegate().getPageId()));
            if (map == null) {
                MSCLogger.log("RListViewFinder", "findView pageId is valid", Integer.valueOf(i));
                return null;
            }
            JSONObject config = map.get(Integer.valueOf(i));
            if (config == null) {
                MSCLogger.log("RListViewFinder", "findView id is valid", Integer.valueOf(i));
                return null;
            }
            try {
                int viewId = config.optInt("viewId");
                View listView = reactContext.getUIManagerModule().getUIImplementation().resolveView(viewId);
                if (!(listView instanceof PerfListView)) {
                    MSCLogger.log("RListViewFinder", "view is not list", Integer.valueOf(i));
                    return null;
                }
                // Detached items are allowed so that a list position scrolled out of view can
                // still be queried.
                Pair<NativeViewHierarchyManager, JSONArray> found = PerfListViewUtils.queryNodesWithFallback((PerfListView) listView, config.optInt("index"), config.optString("selector"), true);
                if (!(found == null || found.first == null || found.second == null || ((JSONArray) found.second).length() <= 0)) {
                    // Only the first matching node id is used; a null view is logged but still
                    // returned.
                    int nodeId = ((JSONArray) found.second).optInt(0);
                    View view = ((NativeViewHierarchyManager) found.first).resolveView(nodeId);
                    if (view == null) {
                        MSCLogger.log("RListViewFinder", "findMsiView error", Integer.valueOf(i));
                    }
                    return view;
                }
                MSCLogger.log("RListViewFinder", "not find", Integer.valueOf(i));
                return null;
            } catch (Throwable throwable) {
                MSCLogger.logException(throwable);
                return null;
            }
        }
    }

    public static int generateRListViewId(String json) {
        int rListId;
        synchronized (RListViewFinder.class) {
            Object[] args = {json};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, 9775919)) {
                rListId = ((Integer) PatchProxy.accessDispatch(args, null, redirect, 9775919)).intValue();
            } else {
                try {
                    // The counter is decremented before parsing, so an id is used up even when
                    // parsing fails and -1 is returned.
                    synchronized (RListViewFinder.class) {
                        rListId = nextRListId - 1;
                        nextRListId = rListId;
                    }
                    JSONObject config = new JSONObject(json);
                    // A missing pageId reads as 0, which files the config under page 0.
                    int pageId = config.optInt("pageId");
                    Map<Integer, JSONObject> map = (Map<Integer, JSONObject>) pageConfigs.get(Integer.valueOf(pageId));
                    if (map == null) {
                        map = new HashMap<>();
                        pageConfigs.put(Integer.valueOf(pageId), map);
                    }
                    map.put(Integer.valueOf(rListId), config);
                    return rListId;
                } catch (JSONException e) {
                    e.printStackTrace();
                    MSCLogger.log("RListViewFinder", "generateRListViewId error");
                    return -1;
                }
            }
        }
        return rListId;
    }

    /**
     * The argument is used as a key of pageConfigs, whose keys are page ids, so this drops every
     * config registered for that page.
     */
    public static synchronized void removeRListViewId(int i) {
        Object[] args = {Integer.valueOf(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4944453)) {
            PatchProxy.accessDispatch(args, null, redirect, 4944453);
        } else {
            pageConfigs.remove(Integer.valueOf(i));
        }
    }
}
