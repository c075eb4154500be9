package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.android.degrade.core.ResourceManagerImpl;
import com.meituan.android.degrade.interfaces.resource.ResourceListener;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
import com.meituan.msc.modules.update.metainfo.BatchCheckUpdateDegradeResource;
import com.sankuai.kga.util.KgaLogger;

import org.json.JSONObject;

/**
 * After the first page: the mini programs in use check for newer versions and pre-download them,
 * through the degrade framework's resource manager, which holds the work back under high device load.
 */
public final class MSCPreDownloadTask extends com.meituan.android.aurora.BackgroundTask {

    public MSCPreDownloadTask() {
        super("MSCPreDownload");
    }

    @Override // com.meituan.android.aurora.BackgroundTask
    public final void execute(Application application) {
        new ResourceManagerImpl().bindResourceListener(new BatchCheckUpdateDegradeResource(AppCheckUpdateManager.getInstance()),
                new ResourceListener() {
                    @Override
                    public void onAllowed() {
                        KgaLogger.logInfo("MSCPreDownload", "batch check update ran");
                    }

                    @Override
                    public void onDenied(String topKey, JSONObject extraInfo) {
                        KgaLogger.logInfo("MSCPreDownload", "held back by device load: " + topKey);
                    }
                });
    }
}
