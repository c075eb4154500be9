/*
 * Sends one timing log for how long the poster panel took to show, tagged posterPanelShowCostTime,
 * with the given map serialized to JSON as its text.
 */
package com.sankuai.android.share.util;

import com.google.gson.Gson;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class ShareLogUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-335523241108627822L);
    }

    /**
     * 海报呈现的耗时日志上报
     *
     * @param time 耗时
     */
    public static void reportPosterPanelShowCost(long time, Map paramsMap) {
        Object[] objArr = {"posterPanelShowCostTime", Long.valueOf(time), paramsMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2994548)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2994548);
            return;
        }
        String extry = null;
        // If serialization throws, extry stays null and the log is still built and sent; a null
        // map serializes to the text "null".
        try {
            Gson gson = new Gson();
            extry = gson.toJson(paramsMap);
        } catch (Exception ignored) {
        }
        Log.Builder builder = new Log.Builder(extry)
                .tag("posterPanelShowCostTime")
                .value(time)
                .generalChannelStatus(true);
        com.meituan.android.common.babel.a.f(builder.build());
    }
}
