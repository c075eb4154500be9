/*
 * Handles a metadata report that app packages have gone offline. For each appId/publishId pair it
 * notifies AppManager, then finds live MSCRuntime instances running exactly that pair and either
 * marks their AppLoader offline or destroys them. Two flags from MSCHornRollbackConfig control
 * this. One turns the whole notification into a logged no-op. The other chooses between scanning
 * RuntimeManager.runtimes inline under its lock and delegating to RuntimeManager.processRuntimes
 * with a matcher and a handler.
 */
package com.meituan.msc.modules.engine;

import com.meituan.met.mercury.load.bean.MSCAppIdPublishId;
import com.meituan.msc.common.support.java.util.StringUtil;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.manager.AppManager;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class RuntimeOfflineHandler implements AppCheckUpdateManager.MetaInfoListener {
    @Override
    public void onAppOffline(List<MSCAppIdPublishId> list) {
        MSCLogger.info("RuntimeManager", "[MSC][MSCRuntime] app offline");
        // When this flag is set, nothing in the list is processed, not even the AppManager
        // notification.
        if (MSCHornRollbackConfig.getInstance().getConfig().rollbackOfflineBizPackageChange) {
            MSCLogger.info("RuntimeManager", "[MSC][MSCRuntime] app offline rollback");
            return;
        }
        // Null entries are skipped, but the list itself must be non-null.
        for (MSCAppIdPublishId appIdPublishId : list) {
            if (appIdPublishId == null) {
                continue;
            }
            Object[] idArgs = {appIdPublishId};
            ChangeQuickRedirect redirect = RuntimeManager.changeQuickRedirect;
            // If PatchProxy reports a dispatch for this entry, that dispatch handles it and the
            // loop moves on to the next entry.
            if (PatchProxy.isSupport(idArgs, null, redirect, 14585009)) {
                PatchProxy.accessDispatch(idArgs, null, redirect, 14585009);
                continue;
            }
            String appId = appIdPublishId.getAppId();
            String publishId = appIdPublishId.getPublishId();
            Object[] bundleArgs = {appId, publishId};
            ChangeQuickRedirect bundleRedirect = RuntimeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(bundleArgs, null, bundleRedirect, 13351953)) {
                PatchProxy.accessDispatch(bundleArgs, null, bundleRedirect, 13351953);
                continue;
            }
            // AppManager is told first, before any runtime is touched.
            AppManager.getInstance().onAppOffline(appId, publishId);
            // A true flag selects the inline scan below; otherwise the matcher/handler pair is
            // used.
            if (MSCHornRollbackConfig.getInstance().getConfig().isRollbackGetRuntimeChange) {
                // Holding the map's monitor keeps other code synchronized on it from changing the
                // map mid-iteration.
                synchronized (RuntimeManager.runtimes) {
                    for (MSCRuntime runtime : RuntimeManager.runtimes.values()) {
                        AppPackageInfo appPackageInfo = runtime.getAppPackageInfo();
                        // Without meta info there is no publishId to compare, so the runtime is
                        // left alone.
                        if (appPackageInfo == null || !appPackageInfo.hasMetaInfo()) {
                            MSCLogger.info("RuntimeManager", "markOrDestroyRuntimes no metaInfo");
                            continue;
                        }
                        if (StringUtil.equals(runtime.getAppId(), appId)
                                && StringUtil.equals(appPackageInfo.getPublishId(), publishId)) {
                            // A runtime that should be marked stays alive with its loader flagged
                            // offline; any other matching runtime is destroyed with reason
                            // BUNDLE_OFFLINE.
                            if (RuntimeManager.shouldMarkOffline(runtime)) {
                                MSCLogger.info("RuntimeManager", "[MSC][MSCRuntime] mark runtime offline:", runtime);
                                runtime.getModule(AppLoader.class).markOffline();
                                continue;
                            }
                            MSCLogger.info("RuntimeManager", "[MSC][MSCRuntime] destroy runtime on app offline:", runtime);
                            RuntimeManager.destroyRuntime(runtime, RuntimeDestroyReason.BUNDLE_OFFLINE);
                        }
                    }
                }
                // Skips processRuntimes so that matching runtimes are not handled twice.
                continue;
            }
            RuntimeManager.processRuntimes(new AppOfflineRuntimeMatcher(appId, publishId), new AppOfflineRuntimeHandler());
        }
    }
}
