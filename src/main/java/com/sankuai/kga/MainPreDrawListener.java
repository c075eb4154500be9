/*
 * Records the first pre-draw of the loading background as the home_view_apper mark: the listener
 * removes itself on that first call, so the mark is logged once, and it returns true so the frame
 * still draws.
 */
package com.sankuai.kga;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sankuai.kga.init.ColdStartTracker;
import com.sankuai.kga.util.MainThreadUtil;

public final class MainPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FrameLayout layout;

    public MainPreDrawListener(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onPreDraw() {
        MainThreadUtil.logFormatted("MainMSCActivity", " onPreDraw" + " start");
        this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
        ColdStartTracker.getInstance().trackLog("home_view_apper");
        return true;
    }

}
