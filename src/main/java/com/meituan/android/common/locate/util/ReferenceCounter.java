/*
 * Tracks how many users hold a shared resource and calls onStart only on the first acquire and
 * onStop only on the last release. Calls to increase and decrease are meant to be paired, and
 * getTag prefixes each log line.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ReferenceCounter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Number of increase calls not yet matched by a decrease; decrease never takes it below zero.
     */
    public int count;

    public abstract String getTag();

    public ReferenceCounter() {
        // Robust 补丁分发
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReferenceCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14768005)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14768005);
            return;
        }
        count = 0;
    }

    public abstract void onStart();

    public abstract void onStop();

    public final void increase() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReferenceCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8113738)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8113738);
            return;
        }
        LogUtils.log(getTag() + "increase");
        count++;
        // Only the 0-to-1 step starts: calling increase twice runs onStart once and leaves count
        // at 2.
        if (count == 1) {
            LogUtils.log(getTag() + "onStart");
            onStart();
        }
    }

    public final boolean decrease() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReferenceCounter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3285166)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3285166);
        }
        LogUtils.log(getTag() + "decrease");
        // A release with nothing held returns false and skips onStop, so an extra decrease cannot
        // cause a second stop.
        if (count == 0) {
            return false;
        } else {
            count--;
            // Continuing the example, the first decrease leaves 1 and returns true; the second
            // reaches 0 and calls onStop.
            if (count == 0) {
                LogUtils.log(getTag() + "onStop");
                onStop();
            }
            return true;
        }
    }

}
