/*
 * Records whether the latest hit test landed on this swiper item, so the parent swiper node can
 * decide which items to re-measure. hitTest stores the inherited hit-test result in the hit flag,
 * isHit reads it and resetHit clears it, and SwiperShadowNode calls both during its
 * setMeasureEnabled pass.
 */
package com.meituan.msc.mmpviews.swiper;

import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwiperItemShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-649378866413838712L);
    }

    /**
     * Starts false and stays set until resetHit, so one hit survives until the next swiper measure
     * pass consumes it.
     */
    public boolean hit;

    public SwiperItemShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SwiperItemShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13532698)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13532698);
        } else {
            hit = false;
        }
    }

    @Override
    public final boolean hitTest(float eventX, float eventY, UIViewOperationQueue uiViewOperationQueue, @Nullable EventDispatcher eventDispatcher) {
        Object[] objArr = {new Float(eventX), new Float(eventY), uiViewOperationQueue, eventDispatcher};
        ChangeQuickRedirect changeQuickRedirect = SwiperItemShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 156659)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 156659);
        }
        // Overwrites rather than combines, so a later miss clears an earlier hit that was not yet
        // consumed.
        hit = super.hitTest(eventX, eventY, uiViewOperationQueue, eventDispatcher);
        return hit;
    }

    public final boolean isHit() {
        return hit;
    }

    public final void resetHit() {
        hit = false;
    }
}
