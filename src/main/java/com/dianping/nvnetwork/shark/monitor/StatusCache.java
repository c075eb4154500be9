/*
 * Keeps the most recent NetStatusData for each network type in a SparseArray keyed by that type.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StatusCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    public SparseArray<NetStatusData> statusMap;       // 存储上次的质量检测信息

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6216389916555647169L);
    }

    public StatusCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8320522)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8320522);
        } else {
            // Initial capacity is 8; the array grows when more network types are stored.
            statusMap = new SparseArray<>(8);
        }
    }

    public final void addStatus(@NonNull NetStatusData status) {
        Object[] objArr = {status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1562238)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1562238);
        } else {
            // put replaces any earlier entry with the same network type, so the cache holds at
            // most one status per type and the latest call wins.
            statusMap.put(status.getNetworkType(), status);
        }
    }

}
