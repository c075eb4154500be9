/*
 * Keeps one process-wide set of strings and answers whether a given string is in it. The set
 * starts empty and is filled through getWhitelist, which returns the live set rather than a copy.
 */
package com.meituan.msc.modules.container;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class WhitelistManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile WhitelistManager instance;
    public HashSet<String> whitelist;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6770174459704317351L);
    }

    public WhitelistManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = WhitelistManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7516229)) {
            PatchProxy.accessDispatch(args, this, redirect, 7516229);
            return;
        }
        this.whitelist = new HashSet<>();
    }

    public static WhitelistManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = WhitelistManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11521810)) {
            return (WhitelistManager) PatchProxy.accessDispatch(args, null, redirect, 11521810);
        }
        // The lock is taken only while no instance exists; the second null check stops two racing
        // callers from each creating one.
        if (instance == null) {
            synchronized (WhitelistManager.class) {
                if (instance == null) {
                    instance = new WhitelistManager();
                }
            }
        }
        return instance;
    }


    public final boolean isInWhitelist(String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = WhitelistManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1211788)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 1211788);
        }
        // Scans the set with TextUtils.equals, which compares content and treats two nulls as
        // equal, so a null query matches only a stored null; cost grows with the size of the set.
        Iterator<String> it = this.whitelist.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(str, it.next())) {
                return true;
            }
        }
        return false;
    }

    public final Set<String> getWhitelist() {
        return this.whitelist;
    }
}
