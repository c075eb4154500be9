/*
 * Reports whether the registered FeaturePlugin is enabled, returning false when the registry holds
 * no plugin. A PatchProxy redirect can supply the answer instead.
 */
package com.meituan.passport;

import com.meituan.passport.plugins.FeaturePlugin;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FeatureToggle {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7600174936060271691L);
    }

    public static boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12639513)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12639513);
        }
        FeaturePlugin plugin = PluginRegistry.getInstance().getPlugin();
        // The short-circuit keeps plugin.isEnabled from being called on a null plugin.
        return plugin != null && plugin.isEnabled();
    }

}
