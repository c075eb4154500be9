/*
 * Picks the CPU reader by Android version: devices below API 26 use the /proc/stat-based
 * ProcessCpuUsageSource, API 26 and later use CpuUsageSourceApi26.
 */
package com.meituan.metrics.sampler.cpu;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CpuSamplerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CpuUsageSource create() {
        Object[] args = new Object[0];
        // When PatchProxy reports support, the reader it dispatches is returned instead.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6327698)) {
            return (CpuUsageSource) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6327698);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new ProcessCpuUsageSource();
        } else {
            return new CpuUsageSourceApi26();
        }
    }
}
