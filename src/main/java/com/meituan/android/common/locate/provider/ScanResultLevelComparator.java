package com.meituan.android.common.locate.provider;

import android.net.wifi.ScanResult;

import java.util.Comparator;

//title 排序的时候明确的定义了排序的方式
public final class ScanResultLevelComparator implements Comparator {
    /**
     * Orders by signal level descending, strongest first; equal levels compare as 0. Example: -40
     * sorts before -70. Arguments that are not ScanResults throw ClassCastException.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        ScanResult scanResult = (ScanResult) obj;
        ScanResult scanResult2 = (ScanResult) obj2;
        if (scanResult.level < scanResult2.level) {
            return 1;
        }
        return scanResult.level > scanResult2.level ? -1 : 0;
    }
}
