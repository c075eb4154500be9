/*
 * Defines the int codes 1 to 10 that record why a cached bundle or resource was cleaned.
 * DDResourceCleanData.cleanStrategy holds one of them. The codes cover app start, size- and
 * age-based least-recently-used eviction, business-directed removal, extra versions, expiry,
 * invalid files, breakpoint files and zombie files.
 */
package com.meituan.met.mercury.load.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Only static members. Codes are compared as plain ints, so a new strategy needs a number that is
 * not already taken, such as 11.
 */
public class DDResourceCleanStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(1672650840596845931L);
    }

    /**
     * app启动清理
     */
    public static final int APP_START_CLEAN_STRATEGY = 1;
    /**
     * 总存储大小超过上限，删除最久未使用的bundle或resource
     */
    public static final int LRU_MAX_SIZE_CLEAN_STRATEGY = 2;
    /**
     * 存储时长超过上限，删除最久未使用的bundle或resource
     */
    public static final int LRU_DURATION_CLEAN_STRATEGY = 3;
    /**
     * 删除指定业务策略下的bundle或resource文件
     */
    public static final int BUSINESS_CLEAN_SPECIFIC_STRATEGY = 4;
    /**
     * 删除指定业务策略下的所有文件
     */
    public static final int BUSINESS_CLEAN_ALL_STRATEGY = 5;
    /**
     * 同一bundle多版本清理
     */
    public static final int VERSION_MULTI_CLEAN_STRATEGY = 6;
    /**
     * 过期缓存清理
     */
    public static final int EXPIRE_CLEAN_STRATEGY = 7;
    /**
     * 无效资源文件清理
     */
    public static final int INVALID_RESOURCE_CLEAN_STRATEGY = 8;
    /**
     * 断点文件清理
     */
    public static final int BREAKPOINT_FILE_CLEAN_STRATEGY = 9;
    /**
     * 僵尸文件删除
     */
    public static final int ZOMBIE_FILE_CLEAN_STRATEGY = 10;
}
