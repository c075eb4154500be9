/*
 * Holds its own copy of a wifi scan's ScanResult list, together with a WifiCache that is only
 * stored and handed back here. The constructor and replaceResults copy the given list into the
 * owned ArrayList and treat null as empty. Later changes to the caller's list therefore do not
 * reach it.
 */
package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.android.paladin.PaladinReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果的列表对象
 */
public final class WifiScanList {

    static {
        PaladinReporter.reportId(5901148737581974659L);
    }

    public FingerprintAgeController.WifiCache cache;
    public ArrayList<ScanResult> results;

    /**
     * 构造函数
     * @param all 扫描结果
     */
    public WifiScanList(List<ScanResult> all) {
        results = new ArrayList<>();
        if (all != null && all.size() > 0) {
            results.addAll(all);
        }
    }

    /**
     * 获取wifi cache
     * @return Wifi cache
     */
    public FingerprintAgeController.WifiCache getCache() {
        return cache;
    }

    /**
     * 设置wifi cache
     * @param cache Wifi cache
     */
    public void setCache(FingerprintAgeController.WifiCache cache) {
        this.cache = cache;
    }

    /**
     * update
     * @param all 扫描结果
     */
    public void replaceResults(List<ScanResult> all) {
        // Clearing first means null or empty input leaves the list empty rather than keeping the
        // previous scan.
        results.clear();
        if (all != null && all.size() > 0) {
            results.addAll(all);
        }
    }

    /**
     * get all
     */
    public List<ScanResult> getResults() {
        // Returns the internal list itself, so changes made by the caller alter this object's
        // results.
        return results;
    }

    /**
     * 是否为空
     * @return boolean
     */
    public boolean isEmpty() {
        return results.size() == 0;
    }

    /**
     * 数量
     * @return int
     */
    public int size() {
        return results.size();
    }

}
