/*
 * Holds a renderer's state as a plain int. It starts at 0 and is overwritten by five setters, each
 * storing a fixed code from 1 to 5. Nothing orders the transitions, so any setter may follow any
 * other, and getState returns whichever code was written last.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RendererState implements IRendererState {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Neither volatile nor synchronised, so a write on one thread has no visibility guarantee for
     * a read on another.
     */
    public int state;

    static {
        PaladinReporter.reportId(-3396255150082598686L);
    }

    public RendererState() {
        final Object[] array = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = RendererState.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, 16403744)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, 16403744);
            return;
        }
        // Redundant with the int default, but it also means a dispatched constructor still leaves
        // the state at 0.
        this.state = 0;
    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final void setStateOne() {
        this.state = 1;
    }

    @Override
    public final void setStateThree() {
        this.state = 3;
    }

    @Override
    public final void setStateTwo() {
        this.state = 2;
    }

    @Override
    public final void setStateFour() {
        this.state = 4;
    }

    @Override
    public final void setStateFive() {
        this.state = 5;
    }
}
