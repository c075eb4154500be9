/*
 * Records one RTT value with the time and MonitorClock network type captured at construction, plus
 * a category taken from a URL host. RttStatistics groups samples by that network type and weights
 * them by the age derived from the timestamp.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.CategoryUtil;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URL;

public final class RttSample {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int networkType;
    /**
     * -1 means no category: the one-argument constructor sets it, and it is kept when the URL is
     * empty or cannot be parsed.
     */
    public int type;
    public long timestamp;
    public double value;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7156074822026799798L);
    }

    public RttSample(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3831885)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3831885);
            return;
        }
        this.type = -1;
        this.value = d;
        this.timestamp = MonitorClock.currentTime();
        this.networkType = MonitorClock.networkType();
    }

    /**
     * this(d) runs first, so value, timestamp and network type are already set before the URL is
     * parsed; only type can change here.
     */
    public RttSample(String str, double d) {
        this(d);
        Object[] objArr = {str, new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14807113)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14807113);
            return;
        }
        try {
            // java.net.URL needs a scheme, so a string without one throws and leaves type at -1.
            if (!TextUtils.isEmpty(str)) {
                this.type = CategoryUtil.getCategory(new URL(str).getHost());
            }
        } catch (Exception unused) {
            // an unparsable URL keeps the default type
        }
    }

    public final int getNetworkType() {
        return this.networkType;
    }

    public final int getType() {
        return this.type;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final double getValue() {
        return this.value;
    }
}
