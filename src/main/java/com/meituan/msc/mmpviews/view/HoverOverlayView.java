/*
 * Hover view whose touch handling first runs the HoverView hover logic, then lets switch, radio
 * and label handling decide the returned touch result. Each of the three checks is gated by its
 * own MSCRenderRealtimeConfig switch.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.mmpviews.label.MPLabelView;
import com.meituan.msc.mmpviews.radio.MPRadioView;
import com.meituan.msc.mmpviews.switcher.MPSwitchView;
import com.meituan.msc.utils.ViewVisibilityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HoverOverlayView extends HoverView {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-3569593273653034812L);
    }

    public HoverOverlayView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15743493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15743493);
        }
    }

    @Override // com.meituan.msc.mmpviews.view.HoverView
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 4804116)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 4804116)).booleanValue();
        }
        // super runs first, so hover state is updated for every event whatever the switch, radio
        // or label checks decide afterwards.
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        // If MPSwitchView or MPRadioView takes the event on this view's behalf, the superclass
        // result is returned unchanged and the later checks are skipped.
        if (MSCRenderRealtimeConfig.isSwitchTouchEnabled() && MPSwitchView.handleTouchEvent(motionEvent, this)) {
            return onTouchEvent;
        }
        if (MSCRenderRealtimeConfig.isRadioTouchEnabled() && MPRadioView.handleTouchEvent(motionEvent, this)) {
            return onTouchEvent;
        }
        // Inside an MPLabelView ancestor, with label touch enabled, returning false leaves the
        // event unconsumed, so Android passes it up toward the label; otherwise the superclass
        // result stands.
        return (!MSCRenderRealtimeConfig.isLabelTouchEnabled() || ViewVisibilityUtils.findAncestor(this, MPLabelView.class) == null) ? onTouchEvent : false;
    }
}
