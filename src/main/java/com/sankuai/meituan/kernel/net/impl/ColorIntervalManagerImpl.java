/*
 * Provides a ColorInterval.ColorIntervalManager implementation that declares no methods of its
 * own. Its only logic sits in the static block and the constructor.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;

public class ColorIntervalManagerImpl implements ColorInterval.ColorIntervalManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Collections.emptyList();
    }

    public ColorIntervalManagerImpl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ColorIntervalManagerImpl.changeQuickRedirect;
        // When a patch is registered under this id, it runs instead of the constructor body, and
        // no set is created.
        if (PatchProxy.isSupport(args, this, redirect, 2738126)) {
            PatchProxy.accessDispatch(args, this, redirect, 2738126);
            return;
        }
        Collections.newSetFromMap(new ConcurrentHashMap<Object, Boolean>());
    }
}
