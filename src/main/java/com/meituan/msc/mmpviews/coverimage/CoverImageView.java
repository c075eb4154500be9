/*
 * Round image view (an MPRoundImageView subclass) that holds two pieces of state set from outside.
 * The first is a marker id, exposed through MarkerIdHolder so code that only knows that interface
 * can read it. The second is a ViewListener, read and replaced through the PageLifecycle
 * accessors. MPCoverImageManager creates these views, feeds them their props and releases them
 * when dropped. It writes the id only when marker callouts are enabled in MSCRenderConfig.
 */
package com.meituan.msc.mmpviews.coverimage;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.coverview.MarkerIdHolder;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.modules.page.PageLifecycle;
import com.meituan.msi.page.ViewListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CoverImageView extends MPRoundImageView implements MarkerIdHolder, PageLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the manager's markerId prop is applied while callouts are enabled.
     */
    public String markerId;

    static {
        PaladinReporter.reportId(7710665022582704133L);
    }

    public ViewListener viewListener;

    public CoverImageView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12901170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12901170);
        }
    }


    @Override
    public ViewListener getViewListener() {
        return this.viewListener;
    }

    @Override
    public void setViewListener(ViewListener viewListener2) {
        this.viewListener = viewListener2;
    }


    @Override
    public String getMarkerId() {
        return this.markerId;
    }

    public void setMarkerId(String id) {
        this.markerId = id;
    }
}
