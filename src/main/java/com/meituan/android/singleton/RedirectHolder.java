/*
 * Holds only a patch hook, which FavoriteControllerHolder checks to obtain an optional constructor
 * argument.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;

public final class RedirectHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
}
