/*
 * Declares only a static ChangeQuickRedirect field and has no behaviour of its own.
 */
package com.sankuai.kga.util;

public final class KgaPlaceholder {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
}
