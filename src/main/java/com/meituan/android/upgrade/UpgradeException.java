/*
 * Unchecked exception for upgrade failures that offers the four standard RuntimeException
 * constructors. The three constructors that take arguments first call the matching superclass
 * constructor, then pass their arguments to PatchProxy, which dispatches them when it reports
 * support. Nothing follows the dispatch, so the message and cause are already set either way.
 * Loading the class reports a fixed id through PaladinReporter.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpgradeException extends RuntimeException {
    // Robust 热修复补丁的分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is first initialized.
        com.meituan.android.paladin.PaladinReporter.reportId(1560991794162420124L);
    }

    /**
     * @see RuntimeException#RuntimeException()
     */
    public UpgradeException() {
        // This is the only constructor that skips the PatchProxy check.
        super();
    }

    /**
     * @see RuntimeException#RuntimeException(Throwable)
     */
    public UpgradeException(Throwable cause) {
        super(cause);
        Object[] args = {cause};
        ChangeQuickRedirect redirect = UpgradeException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 555062)) {
            PatchProxy.accessDispatch(args, this, redirect, 555062);
        }
    }

    /**
     * @see RuntimeException#RuntimeException(String)
     */
    public UpgradeException(String detailMessage) {
        super(detailMessage);
        Object[] args = {detailMessage};
        ChangeQuickRedirect redirect = UpgradeException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2475020)) {
            PatchProxy.accessDispatch(args, this, redirect, 2475020);
        }
    }

    /**
     * @see RuntimeException#RuntimeException(String, Throwable)
     */
    public UpgradeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        Object[] args = {detailMessage, throwable};
        ChangeQuickRedirect redirect = UpgradeException.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8958512)) {
            PatchProxy.accessDispatch(args, this, redirect, 8958512);
        }
    }

}
