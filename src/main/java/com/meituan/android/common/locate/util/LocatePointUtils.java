/*
 * Writes a LocatePoint's fields into a JSONObject supplied by the caller and sorts point lists by
 * ascending id, with both methods open to redirection through PatchProxy and changeQuickRedirect.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;

import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public final class LocatePointUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putPointToJson(LocatePoint point, JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{point, json}, null, changeQuickRedirect, 665657)) {
            PatchProxy.accessDispatch(new Object[]{point, json}, null, changeQuickRedirect, 665657);
            return;
        }
        // JSONObject.put throws JSONException for NaN or infinite doubles; that exception leaves
        // through the throws clause with the json partly filled.
        json.put("id", point.id);
        json.put("latitude", point.latitude);
        json.put("longitude", point.longitude);
        json.put("accuracy", point.accuracy);
        // Altitude is written as "height" only when LocateConfig enables it and the point came
        // from "gps"; other sources never get this key.
        if (LocateConfig.getInstance().enableAltitude && "gps".equals(point.source)) {
            json.put("height", point.altitude);
        }
        json.put("type", point.type);
        json.put("source", point.source);
        json.put("session", point.session);
        json.put("speed", point.speed);
        json.put("fdId", point.fdId);
        // poi is left out entirely when null or empty, rather than written as an empty value.
        if (!TextUtils.isEmpty(point.poi)) {
            json.put("poi", point.poi);
        }
    }

    /**
     * 排序按照ID小到大
     */
    public static void sortById(ArrayList<LocatePoint> points) {
        if (PatchProxy.isSupport(new Object[]{points}, null, changeQuickRedirect, 8520451)) {
            PatchProxy.accessDispatch(new Object[]{points}, null, changeQuickRedirect, 8520451);
        } else {
            Collections.sort(points, new Comparator() {
                @Override
                public final int compare(Object obj, Object obj2) {
                    LocatePoint locatePoint = (LocatePoint) obj;
                    LocatePoint locatePoint2 = (LocatePoint) obj2;
                    // Explicit comparisons give -1, 0 or 1 without subtracting ids;
                    // Collections.sort is stable, so points with equal ids keep their original
                    // order.
                    if (locatePoint.id > locatePoint2.id) {
                        return 1;
                    }
                    return locatePoint.id < locatePoint2.id ? -1 : 0;
                }
            });
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-588408317150560128L);
    }
}
