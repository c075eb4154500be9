/*
 * Orders ScanResults by signal level, strongest first; equal levels compare as 0.
 */
package com.meituan.android.common.locate.provider;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public final class ScanResultLevelSorter implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        // Arguments that are not ScanResults throw ClassCastException.
        if (((ScanResult) lhs).level < ((ScanResult) rhs).level) {
            return 1;
        }
        return ((ScanResult) lhs).level > ((ScanResult) rhs).level ? -1 : 0;

    }
}
