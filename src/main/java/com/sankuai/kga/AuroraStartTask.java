/*
 * Runnable that asks AuroraLauncher to start stage 2; MainMscActivity posts this shared instance
 * to the main thread once the first page has rendered, and its patch check reads the activity's
 * patch field rather than one of its own.
 */
package com.sankuai.kga;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AuroraStartTask implements Runnable {

    public static final AuroraStartTask instance = new AuroraStartTask();

    @Override
    public final void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1683657)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1683657);
            return;
        }
        com.meituan.android.aurora.AuroraLauncher.getInstance().startStage(2);
    }

}
