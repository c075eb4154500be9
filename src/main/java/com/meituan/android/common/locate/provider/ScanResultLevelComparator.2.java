package com.meituan.android.common.locate.provider;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/** Orders scan results by signal level, strongest first. */
public final class ScanResultLevelComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {

        final int level1 = ((ScanResult) obj1).level;
        final int level2 = ((ScanResult) obj2).level;

        // A weaker (more negative) level sorts later, e.g. -40 before -70; non-ScanResult
        // arguments throw ClassCastException.
        if (level1 < level2) {
            return 1;
        } else if (level1 > level2) {
            return -1;
        }
        return 0;
    }
}
