/*
 * Holds two static helpers for network code. getStorage opens a CIPStorageCenter named after the
 * app's package. checkRisk calls MTRisk.check for the MT network and stores the answer in static
 * fields, so calls less than two seconds apart get the stored value.
 */
package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.risk.mtretrofit.MTRisk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetRiskChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero until the first check; after that, the time in milliseconds at which the last check
     * began.
     */
    public static volatile long lastCheckTime;
    /**
     * Last result from MTRisk.check, returned until the two-second window ends.
     */
    public static volatile boolean cachedResult;

    public static CIPStorageCenter getStorage(@NonNull Context context) {
        Object[] args = new Object[]{context};
        if (PatchProxy.isSupport(args, (Object)null, changeQuickRedirect, 16602224)) {
            return (CIPStorageCenter)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, 16602224);
        } else {
            // The file name is the package name plus a fixed suffix, such as
            // com.example.app_cipstoragecenter.
            String baseFileName = context.getPackageName() + "_cipstoragecenter";
            return CIPStorageCenter.instance(context, baseFileName, 2);
        }
    }

    /**
     * Returns the risk check result, re-evaluated at most every two seconds.
     */
    public static boolean checkRisk(Context context) {
        Object[] args = new Object[]{context};
        if (PatchProxy.isSupport(args, (Object)null, changeQuickRedirect, 6481836)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, 6481836);
        } else {
            // With lastCheckTime at 10000, a call at 11500 (1500 ms later) returns the stored
            // value, and a call at 12001 (2001 ms later) checks again.
            if (lastCheckTime == 0L || System.currentTimeMillis() - lastCheckTime > 2000L) {
                // The time is saved before the check, so the window starts when a check begins,
                // not when it ends.
                lastCheckTime = System.currentTimeMillis();
                cachedResult = MTRisk.check(context, MTRisk.NETWORK.MT);
            }

            return cachedResult;
        }
    }
}
