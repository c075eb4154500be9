/*
 * Holds one mutable public static ChangeQuickRedirect field with no initializer, so it reads as
 * null until something assigns it.
 */
package com.meituan.phoenix;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 仅持有 changeQuickRedirect，由 {@link Phoenix#ensureLoaded()} 触发类加载。
 */
public final class PhoenixPatch {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8946696561332219642L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
