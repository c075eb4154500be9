/*
 * Holds account state fields and a static instance reference. The static block reports a fixed id
 * to PaladinReporter when the class loads, and the constructor sets initialized to false unless
 * PatchProxy takes over the call.
 */
package com.meituan.passport;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PassportManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static PassportManager instance;
    public AccountApi accountApi;
    /**
     * Volatile, so a user written by one thread is visible to readers on other threads without
     * locking.
     */
    public volatile User user;
    public static Context context;

    public boolean initialized;
    public static UserCenter userCenter;

    static {
        PaladinReporter.reportId(-8107260679040434817L);
    }

    public PassportManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PassportManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 391971)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 391971);
            return;
        }
        initialized = false;
    }
}
