/*
 * Connects a RecyclerView to a MultiStickyManager that lays out sticky group headers. attach
 * creates the manager on first use and resumes it, and detach pauses it. The request and update
 * methods forward to the manager and do nothing before the first attach. When the list has
 * headers, attach posts a HeaderStateUpdateTask that finishes layout and state on a later pass of
 * the view's message queue.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.sticky.AbsStickyHandlerProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MSCStickyHandlerProxy extends AbsStickyHandlerProxy<GroupStickyHeader> {

    /**
     * Every method checks this before running its body; when PatchProxy reports a redirect, the
     * call goes to accessDispatch and the body is skipped. HeaderStateUpdateTask reads this same
     * field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class loads.
        com.meituan.android.paladin.PaladinReporter.reportId(-1078190150301409405L);
    }

    /**
     * Null until the first attach; later attaches reuse it, so the parent, stickOnTop and
     * dataSource seen at the first attach stay in effect.
     */
    public MultiStickyManager headerController;

    /**
     * Reaches the manager only when attach creates it.
     */
    public boolean stickOnTop;

    public MSCStickyHandlerProxy(int identifier, boolean stickOnTop,
                                 StickyDataSource<GroupStickyHeader> dataSource) {
        super(identifier, dataSource);

        if (PatchProxy.isSupport(new Object[]{identifier, (byte) (stickOnTop ? 1 : 0), dataSource}, this, changeQuickRedirect, 4361952)) {
            PatchProxy.accessDispatch(new Object[]{identifier, (byte) (stickOnTop ? 1 : 0), dataSource}, this, changeQuickRedirect, 4361952);
            return;
        }

        this.stickOnTop = stickOnTop;
    }

    @Override
    public final void attach(RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 15571761)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 15571761);
            return;
        }

        // Read before the manager exists or lays out, so the posted task can compare them with the
        // values after layout.
        int top = stickyOffsets.getTop();
        int bottom = stickyOffsets.getBottom();

        if (headerController == null) {
            headerController = new MultiStickyManager(parent, stickOnTop, dataSource, stickyOffsets);
            // Uses the inherited listener field; a target set later reaches the manager through
            // setStickyTarget.
            headerController.setListener(listener);
        }
        // Pairs with pauseLayout in detach and runs on every attach, including when the manager is
        // reused.
        headerController.resumeLayout();

        final boolean stickyEnabled = headerController.stickyEnabled;

        // With sticky disabled, the layout happens right away; with sticky enabled, it is left to
        // the posted task.
        if (!stickyEnabled) {
            headerController.layoutWithCallback(identifier, null);
        }

        // With no headers no task is posted, so no ATTACH update runs, and with sticky enabled
        // attach lays out nothing.
        if (!dataSource.getStickyData().hasHeaders()) {
            return;
        }
        // 待本帧布局完成后再校正 header 状态
        parent.post(new HeaderStateUpdateTask(this, stickyEnabled, top, bottom));
    }

    @Override
    public final void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1376268)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1376268);
            return;
        }

        if (headerController != null) {
            headerController.pauseLayout();
        }
    }

    @Override
    public final void requestHeaderLayout(final Runnable callback, final UpdateHeaderScene scene) {
        if (PatchProxy.isSupport(new Object[]{(byte) 1, callback, scene}, this, changeQuickRedirect, 16070817)) {
            PatchProxy.accessDispatch(new Object[]{(byte) 1, callback, scene}, this, changeQuickRedirect, 16070817);
            return;
        }

        // Before the first attach the request is dropped and the callback never runs.
        if (headerController != null) {
            headerController.layoutWithCallback(identifier, callback);
        }
    }

    @Override
    public final void setStickyTarget(@Nullable StickyTarget target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 16227598)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 16227598);
            return;
        }

        super.setStickyTarget(target);

        // Keeps an existing manager in step with the new target; null is passed on as it is.
        if (headerController != null) {
            headerController.setListener(target);
        }
    }

    @Override
    public final void updateHeaderState(int scrollY, boolean callbackEventEnabled, UpdateHeaderScene scene) {
        if (PatchProxy.isSupport(new Object[]{scrollY, (byte) (callbackEventEnabled ? 1 : 0), scene}, this, changeQuickRedirect, 9238670)) {
            PatchProxy.accessDispatch(new Object[]{scrollY, (byte) (callbackEventEnabled ? 1 : 0), scene}, this, changeQuickRedirect, 9238670);
            return;
        }

        if (headerController == null) {
            return;
        }

        // The scene is not used; only scrollY and the callback flag reach the manager.
        headerController.performLayout(scrollY, callbackEventEnabled);
    }
}
