/*
 * Background task that initialises the map SDK with the application context and the UUID held in
 * KgaBaseConfig. It declares no dependencies, so nothing here orders it after BaseConfigTask's
 * UUID callback. The UUID passed is whatever KgaBaseConfig.uuid holds at the moment execute runs.
 */
package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

public final class MapSDKAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3288394314917219134L);
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5649582)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5649582);
        } else {
            // The numeric arguments and the final null are passed unchanged. The UUID is read once
            // here and is not refreshed if it changes later.
            MapsInitializer.initMapSDK(application.getApplicationContext(), 1, 644, KgaBaseConfig.uuid, null);
        }
    }

    public MapSDKAsyncTask() {
        super("MapSDKAsyncTask");
        Object[] objArr = {"MapSDKAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8116126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8116126);
        }
    }
}
