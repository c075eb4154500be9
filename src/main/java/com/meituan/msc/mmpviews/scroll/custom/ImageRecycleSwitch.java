/*
 * Singleton feature-flag checker that reports whether custom image recycling applies. It matches
 * the app id and page path against the enableCustomImageRecycle setting of the given container
 * type's render config.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Feature flag checker for image recycle
public final class ImageRecycleSwitch implements MSCRenderPageConfig.FeatureFlagChecker {

    public static final ImageRecycleSwitch INSTANCE = new ImageRecycleSwitch();

    /**
     * The private constructor keeps INSTANCE as the only checker.
     */
    private ImageRecycleSwitch() {
        // private constructor
    }

    @Override
    public boolean check(int containerType, String appId, String path) {
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        Object[] args = {containerType, appId, path};
        // A registered redirect supplies the answer instead of the config lookup.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14693666)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14693666);
        }
        return MSCRenderPageConfig.isMatched(appId, path,
                MSCRenderPageConfig.getInstance().getConfig(containerType)
                        .enableCustomImageRecycle);
    }
}
