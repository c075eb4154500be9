/*
 * Gives callers one shared object for controlling AuroraLauncher stages: getInstance returns the
 * single instance, isAvailable reports a state flag, and each cancel method passes a fixed
 * negative stage number to AuroraLauncher.startStage. Each of its methods first lets a registered
 * Robust patch take over, and skips its own body when one applies.
 */
package com.sankuai.kga;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;

public final class AuroraLaunchController {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8073733356420277171L);
    }

    /**
     * The instance is built by JVM class initialization the first time getInstance touches this
     * holder, which also guarantees a single instance across threads.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AuroraLaunchController instance = new AuroraLaunchController();
    }

    public static AuroraLaunchController getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AuroraLaunchController.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3981768) ? (AuroraLaunchController) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3981768) : SingletonHolder.instance;
    }

    /**
     * Returns exactly what AppStateUtils.isNotCompatible reports, with no check of its own.
     */
    public final boolean isAvailable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AuroraLaunchController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4067704)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4067704);
        }
        return AppStateUtils.isNotCompatible();
    }

    /**
     * Passes stage -2 to AuroraLauncher.startStage; what that value does is decided inside the
     * launcher.
     */
    public final void cancelLaunchStage2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AuroraLaunchController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3331929)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3331929);
            return;
        }
        com.meituan.android.aurora.AuroraLauncher.getInstance().startStage(-2);
    }

    /**
     * Same as cancelLaunchStage2, but with stage -1.
     */
    public final void cancelLaunchStage1() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AuroraLaunchController.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 857872)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 857872);
            return;
        }
        com.meituan.android.aurora.AuroraLauncher.getInstance().startStage(-1);
    }

}
