/*
 * Plain holder of launch page fields; CacheMetaInfoCallback reads appId from it to build the
 * fallback check-update request.
 */
package com.meituan.msc.modules.update.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public class LaunchPageParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appId;
    public String targetPath;
    public String checkUpdateUrl;
    public boolean needForceUpdate;

    static {
        PaladinReporter.reportId(-5794845066412012838L);
    }
}
