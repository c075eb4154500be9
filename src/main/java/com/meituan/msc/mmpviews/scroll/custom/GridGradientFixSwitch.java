/*
 * Singleton feature-flag checker that reports whether the grid gradient fix applies. It matches
 * the app id and page path against the enableCustomGridViewGradientFix setting of the given
 * container type's render config. GridDrawConsumer consults it through
 * MSCRenderPageConfig.isFeatureEnabled.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Feature flag checker for gradient fix
public final class GridGradientFixSwitch implements MSCRenderPageConfig.FeatureFlagChecker {

    public static final GridGradientFixSwitch INSTANCE = new GridGradientFixSwitch();

    /**
     * The private constructor keeps INSTANCE as the only checker.
     */
    private GridGradientFixSwitch() {
        // private constructor
    }

    @Override
    public boolean check(int containerType, String appId, String path) {
        ChangeQuickRedirect changeQuickRedirect = MSCRenderPageConfig.changeQuickRedirect;
        Object[] args = {containerType, appId, path};
        // A registered redirect supplies the answer instead of the config lookup.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8721137)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8721137);
        }
        return MSCRenderPageConfig.isMatched(appId, path,
                MSCRenderPageConfig.getInstance().getConfig(containerType)
                        .enableCustomGridViewGradientFix);
    }
}
