/*
 * Registers under the name RootView and builds each root as a plain FrameLayout; child handling
 * and the RNLayoutShadowNode shadow node come from RNViewGroupManager.
 */
package com.meituan.msc.uimanager;

import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.paladin.PaladinReporter;

public class RNRootViewManager extends RNViewGroupManager {
    static {
        PaladinReporter.reportId(4886397033738867661L);
    }

    @Override
    public final String getName() {
        return "RootView";
    }

    @Override
    public final View createViewInstance(MSCContext context) {
        return new FrameLayout(context);
    }
}
