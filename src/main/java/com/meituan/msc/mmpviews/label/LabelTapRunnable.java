/*
 * Runs on the UI queue thread to deliver a label tap to the target's view. It looks the view up by
 * the target's id and builds a LabelTapEvent from the saved touch.
 */
package com.meituan.msc.mmpviews.label;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;

public final class LabelTapRunnable implements Runnable {
    public final MSCContext context;
    public final LabelTarget target;
    public final MotionEvent event;

    public LabelTapRunnable(MSCContext mscContext, LabelTarget labelTarget, MotionEvent motionEvent) {
        this.context = mscContext;
        this.target = labelTarget;
        this.event = motionEvent;
    }

    @Override
    public final void run() {
        // Returns silently when there is no UI implementation, when the view is not a
        // LabelTapListener, or when its taps are disabled.
        UIImplementation uiImplementation = this.context.getUIManagerModule().getUIImplementation();
        if (uiImplementation == null) {
            return;
        }
        View view = uiImplementation.resolveView(this.target.getViewId());
        if (!(view instanceof LabelTapListener)) {
            return;
        }
        LabelTapListener labelTapListener = (LabelTapListener) view;
        if (!labelTapListener.isTapEnabled()) {
            return;
        }
        LabelTapEvent labelTapEvent = new LabelTapEvent(this.target.getViewId(), view);
        // The point comes from the touch copy taken in the label view, so it is in the label's
        // coordinates, not the target's.
        labelTapEvent.setLocation(this.event.getX(), this.event.getY());
        labelTapListener.handleLabelTap(labelTapEvent);
    }
}
