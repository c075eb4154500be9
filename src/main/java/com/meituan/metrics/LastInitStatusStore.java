/*
 * Reads, once per process, the Metrics init status and BHook records saved by the previous app run
 * and keeps them for later queries. The first call to either getter triggers loadStatus, which
 * reads the process-specific storage under a lock and then marks the data as loaded. Until that
 * load ends, the fields hold the placeholder values set by the constructor.
 */
package com.meituan.metrics;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.ContextInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 维护 App 上一次的 Metrics 初始化状态信息
 */
public final class LastInitStatusStore {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile for double-checked locking in getInstance.
     */
    public static volatile LastInitStatusStore instance;

    //App 上一次的Metrics 初始化状态
    public volatile int initStatus;
    //App 上一次的Metrics BHook Records
    public volatile String bhookRecords;
    /**
     * Written last in loadStatus; because it is volatile, a reader that sees true also sees the
     * two values written before it.
     */
    public volatile boolean loaded;

    public LastInitStatusStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 607489)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 607489);
            return;
        }
        new AtomicBoolean(false);
        // Placeholder returned only if the redirect skips loading; a finished read replaces it.
        initStatus = 1000;
        bhookRecords = "";
        loaded = false;
    }

    public static LastInitStatusStore getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12955419)) {
            return (LastInitStatusStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12955419);
        }
        if (instance == null) {
            synchronized (LastInitStatusStore.class) {
                if (instance == null) {
                    instance = new LastInitStatusStore();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 App 上一次的 Metrics 初始化状态
     */
    public int getInitStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6982607)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6982607)).intValue();
        }
        // The unlocked check keeps later calls cheap, and loadStatus checks again under its lock.
        if (!this.loaded) {
            loadStatus();
        }
        return this.initStatus;
    }

    /**
     * Synchronized together with the loaded check, so concurrent first callers read storage only
     * once.
     */
    public synchronized void loadStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4773595)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4773595);
        } else if (this.loaded) {
        } else {
            // The flag is set once reading ends, so a failed read is never retried and the
            // placeholder values remain.
            try {
                Context context = ContextInitializer.getInstance().getContext();
                // The store name includes the current process name, so each process reads its own
                // saved status.
                CIPStorageCenter storage = CIPStorageCenter.instance(context, "nativetools_last_status_" + ProcessUtils.getCurrentProcessName(context), 2);
                // When nothing was saved, the values are -1 and "nil" rather than the constructor
                // placeholders.
                this.initStatus = storage.getInteger("last_init_status", -1);
                this.bhookRecords = storage.getString("last_bhook_records", "nil");
            } finally {
                this.loaded = true;
            }
        }
    }

    public String getBhookRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14205984)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14205984);
        }
        // Same lazy load as getInitStatus; both getters share one read.
        if (!this.loaded) {
            loadStatus();
        }
        return this.bhookRecords;
    }
}
