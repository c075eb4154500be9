package com.meituan.msc.mmpviews.msiviews;

import android.content.Context;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;

/**
 * Helpers for MSI views hosted in a native page.
 */
public final class MsiViewUtils {

    private MsiViewUtils() {
    }

    /** Page id of the page the context belongs to, or -1 outside a page with a runtime. */
    public static int getPageId(Context context) {
        if (!(context instanceof ReactContext)) {
            return -1;
        }
        IRuntimeDelegate delegate = ((ReactContext) context).getRuntimeDelegate();
        return delegate == null ? -1 : delegate.getPageId();
    }
}
