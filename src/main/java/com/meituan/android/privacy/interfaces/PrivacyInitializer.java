/*
 * One-time initialization guard: the first init call not taken over by a patch sets initialized,
 * and every later call returns at once. synchronized keeps two concurrent callers from both
 * passing the check.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivacyInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean initialized;

    static {
        PaladinReporter.reportId(7435190651727350847L);
        initialized = false;
    }

    public static synchronized void init(@Nullable Context context, PrivacyListener listener) {
        Object[] args = {context, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A patched call returns here without setting initialized.
        if (PatchProxy.isSupport(args, null, redirect, 6521705)) {
            PatchProxy.accessDispatch(args, null, redirect, 6521705);
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
