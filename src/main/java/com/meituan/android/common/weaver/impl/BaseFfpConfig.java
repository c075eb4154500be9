/*
 * Supplies a default configuration name, "ffp_config", for subclasses; the lookup first offers the
 * call to PatchProxy, which may return a different value instead.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseFfpConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public String getConfigName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 10397769) ? (String) PatchProxy.accessDispatch(args, this, redirect, 10397769) : "ffp_config";
    }
}
