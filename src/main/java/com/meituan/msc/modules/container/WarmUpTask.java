/*
 * Preloads classes, the media codec list and external components in one pass, so later use finds
 * them ready. A Robust patch can replace the whole body, in which case none of the three preloads
 * run.
 */
package com.meituan.msc.modules.container;

import android.media.MediaCodecList;

import com.meituan.msc.common.utils.ClassPreloader;
import com.meituan.msc.extern.ExternPreloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WarmUpTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3650541385211326015L);
    }

    @Override
    public final void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14091846)) {
            PatchProxy.accessDispatch(args, this, redirect, 14091846);
            return;
        }
        ClassPreloader.preload();
        // Creating the list warms up the media codec registry
        new MediaCodecList(0);
        ExternPreloader.preload();
    }
}
