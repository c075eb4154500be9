package com.dianping.networklog;

import com.meituan.android.cipstorage.CIPSBusinessCleaner;

/**
 * Logan's part of the storage clean: removes log files older than the keep time and trims the
 * log root to its quota.
 */
public class LoganCIPSBusinessCleaner extends CIPSBusinessCleaner {

    @Override
    protected void run() {
        LoganLogCleaner.clean();
    }
}
