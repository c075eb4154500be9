/*
 * Holds the single AccountProviderFactory instance, plus the patch hook consulted by that factory
 * and by FavoriteControllerHolder.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;

public final class AccountProviderHolder {

    public static final AccountProviderFactory accountProviderFactory = new AccountProviderFactory();

    public static ChangeQuickRedirect changeQuickRedirect;
}
