/*
 * Runs the deferred step of MSCStickyHandlerProxy.attach. It lays out the headers when sticky is
 * enabled, logs when the sticky offsets have moved since attach read them, then forces a header
 * state update at scroll position 0. It reads the owner's headerController, so it relies on attach
 * having created the controller before posting it.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.mmpviews.list.sticky.AbsStickyHandlerProxy;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.PatchProxy;

public final class HeaderStateUpdateTask implements Runnable {
    public final MSCStickyHandlerProxy owner;
    /**
     * Copy of the controller's stickyEnabled at attach time; true means attach skipped the layout
     * and this task must do it.
     */
    public final boolean headerAttached;
    /**
     * Read by attach before the controller was created or laid out, and used only for the mismatch
     * log below.
     */
    public final int initialTop;
    public final int initialBottom;

    public HeaderStateUpdateTask(MSCStickyHandlerProxy owner, boolean headerAttached, int initialTop, int initialBottom) {
        this.owner = owner;
        this.headerAttached = headerAttached;
        this.initialTop = initialTop;
        this.initialBottom = initialBottom;
    }

    @Override
    public final void run() {
        final MSCStickyHandlerProxy owner = this.owner;
        final boolean stickyEnabled = this.headerAttached;
        final int exceptedTop = this.initialTop;
        final int exceptedBottom = this.initialBottom;

        // When PatchProxy reports a redirect for this call, the dispatched code runs instead and
        // the rest of run is skipped.
        if (PatchProxy.isSupport(new Object[]{owner, (byte) (stickyEnabled ? 1 : 0), exceptedTop, exceptedBottom},
                null, MSCStickyHandlerProxy.changeQuickRedirect, 15893584)) {
            PatchProxy.accessDispatch(new Object[]{owner, (byte) (stickyEnabled ? 1 : 0), exceptedTop, exceptedBottom},
                    null, MSCStickyHandlerProxy.changeQuickRedirect, 15893584);
            return;
        }

        if (stickyEnabled) {
            owner.headerController.layoutWithCallback(owner.identifier, null);
        }

        int actualTop = owner.stickyOffsets.getTop();
        int actualBottom = owner.stickyOffsets.getBottom();
        // For example, a top read as 0 at attach and 48 now only produces a log entry; the update
        // below runs either way.
        if (actualTop != exceptedTop || actualBottom != exceptedBottom) {
            MSCLogger.log("StickyHandleProxy", null, "view post updateHeaderState",
                    actualTop, exceptedTop, actualBottom, exceptedBottom);
        }
        // Reaches the controller as performLayout(0, true); the scene argument is not used there.
        owner.updateHeaderState(0, true, AbsStickyHandlerProxy.UpdateHeaderScene.ATTACH);
    }
}
