/*
 * Holds an error code, a native stack string and a message in public fields, and declares Handler
 * for receiving a tag. The constructor stores the three arguments as given, so null strings stay
 * null. When PatchProxy supports the call, the constructor dispatches there and returns before
 * assigning any field.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NativeDOMMetricsTag {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-3911847300078861931L);
    }

    public int errCode;
    public String nativeStack;
    public String message;

    public NativeDOMMetricsTag(int errCode, String nativeStack, String message) {
        Object[] objArr = {new Integer(errCode), nativeStack, message};
        ChangeQuickRedirect changeQuickRedirect = NativeDOMMetricsTag.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3565419)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3565419);
            return;
        }
        this.errCode = errCode;
        this.nativeStack = nativeStack;
        this.message = message;
    }

    @Keep
    public interface Handler {
        void onMetricesTag(NativeDOMMetricsTag metricesTag);
    }
}
