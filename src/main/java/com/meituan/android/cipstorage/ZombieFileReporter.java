/*
 * Sums the on-disk sizes of a list of file paths and reports them under the name "zombie" through
 * MetricsReporter, with a total and a per-path map. A null or empty list reports nothing. It
 * extends IdleTaskManager.IdleTask but declares only the static reportZombieFiles.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class ZombieFileReporter extends IdleTaskManager.IdleTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportZombieFiles(List<String> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12986153)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12986153);
        } else if (list != null && !list.isEmpty()) {
            Map<String, Long> sizeMap = new ArrayMap<>();
            long total = 0;
            for (String str : list) {
                if (!TextUtils.isEmpty(str)) {
                    long size = FileSizeUtils.getFileSize(new File(str));
                    // Sizes of zero or below are left out of both the total and the map. For
                    // example, paths a (100 bytes), b (0 bytes) and "" give a total of 100 and a
                    // map of {a=100}.
                    if (size > 0) {
                        total += size;
                        sizeMap.put(str, Long.valueOf(size));
                    }
                }
            }
            // A report is still sent when no path contributed, with a total of 0 and an empty map.
            MetricsReporter.reportSize("zombie", total, sizeMap);
        }
    }
}
