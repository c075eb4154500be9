package com.meituan.msc.modules.update.metainfo;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Degrade resource whose action execute() runs the manager's batch check-update. The log line marks runs
 * started this way.
 */
public final class BatchCheckUpdateDegradeResource extends com.meituan.android.degrade.interfaces.resource.MSCDegradeResource {
    public final AppCheckUpdateManager manager;

    public BatchCheckUpdateDegradeResource(AppCheckUpdateManager appCheckUpdateManager) {
        this.manager = appCheckUpdateManager;
    }

    /** The class and method that a load strategy names (ResourceManagerImpl.ChangeHolder). */
    @Override
    public String getBusinessId() {
        return "AppCheckUpdateManager";
    }

    @Override
    public String getPreloadType() {
        return "doBatchCheckUpdate";
    }

    @Override // com.meituan.android.degrade.interfaces.resource.MSCDegradeResource
    public final void execute() {
        MSCLogger.log("doBatchCheckUpdate by degradeFramework");
        ChangeQuickRedirect changeQuickRedirect = AppCheckUpdateManager.changeQuickRedirect;
        this.manager.doBatchCheckUpdate();
    }
}
