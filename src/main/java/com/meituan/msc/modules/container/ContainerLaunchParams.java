/*
 * Holds the launch Intent of a container and, behind a config switch, the minimum build id passed
 * in its mscMinBuildId parameter.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.meituan.msc.common.utils.IntentUtil;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContainerLaunchParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pageUrl;
    public String minBuildId;
    public Intent intent;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8947600607230943834L);
    }

    public ContainerLaunchParams(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect redirect = ContainerLaunchParams.changeQuickRedirect;
        // A registered Robust patch replaces the whole constructor, and the fields are then left
        // unset by this code.
        if (PatchProxy.isSupport(args, this, redirect, 7115282)) {
            PatchProxy.accessDispatch(args, this, redirect, 7115282);
            return;
        }
        this.intent = intent;
        // minBuildId is read only while enableURLMinBuildId is on; otherwise it stays null, and
        // getMinBuildId returns null.
        if (MSCHornRollbackConfig.get().enableURLMinBuildId) {
            this.minBuildId = IntentUtil.getStringParam(intent, "mscMinBuildId");
        }
    }

    @Nullable
    public final String getMinBuildId() {
        return this.minBuildId;
    }
}
