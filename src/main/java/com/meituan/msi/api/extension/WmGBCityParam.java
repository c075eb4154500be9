/*
 * Request body for getGBCityInfo, carrying a cache type and a token; the no-argument constructor
 * fills in cacheType.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class WmGBCityParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 缓存类型，默认为 "default"
     */
    public String cacheType;

    public String token;

    static {
        PaladinReporter.reportId(5703052982216267877L);
    }

    public WmGBCityParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5731737)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5731737);
            return;
        }
        // A Robust patch on the constructor skips this line, leaving cacheType null unless the
        // patched code sets it. A caller that assigns cacheType later overrides this value.
        this.cacheType = "default";
    }
}
