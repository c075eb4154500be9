/*
 * Unchecked exception that only wraps another throwable as its cause. After the RuntimeException
 * constructor runs, a supporting patch redirect is also given the call.
 */
package com.meituan.msc;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UIViewOperationQueueException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8569786029236711067L);
    }

    public UIViewOperationQueueException(Throwable cause) {
        super(cause);
        if (PatchProxy.isSupport(new Object[]{cause}, this, changeQuickRedirect, 3170332)) {
            PatchProxy.accessDispatch(new Object[]{cause}, this, changeQuickRedirect, 3170332);
        }
    }
}
