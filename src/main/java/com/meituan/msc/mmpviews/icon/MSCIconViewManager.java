/*
 * Registers the icon component under "MSCIcon" and gives each instance a plain MPRoundImageView;
 * unlike MPImageManager, it sets no file module and declares no props.
 */
package com.meituan.msc.mmpviews.icon;

import android.view.View;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Manager of the icon component ("MSCIcon"): an image view.
 */
public class MSCIconViewManager extends MPShellDelegateViewManager {
    public static final String NAME = "MSCIcon";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        return new MPRoundImageView(context);
    }
}
