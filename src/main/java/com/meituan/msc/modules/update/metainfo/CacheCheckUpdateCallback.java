/*
 * Wraps a LoadCallback so that meta info served from cache is accepted only when it meets a
 * minimum build id, and otherwise the check is repeated over the network. Each outcome first
 * records a build id on the runtime's checkUpdateInfo, or "-1" on failure. The result then reaches
 * the wrapped callback either directly or through a MinVersionCheckCallback, which reads this
 * object's engine and callback fields.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;

public final class CacheCheckUpdateCallback implements LoadCallback {
    public final LoadCallback callback;
    public final MSCRuntime engine;
    public final AppCheckUpdateManager manager;
    public final CheckUpdateParams params;

    public CacheCheckUpdateCallback(AppCheckUpdateManager appCheckUpdateManager, MSCRuntime mSCRuntime, LoadCallback loadCallback, CheckUpdateParams checkUpdateParams) {
        this.manager = appCheckUpdateManager;
        this.engine = mSCRuntime;
        this.callback = loadCallback;
        this.params = checkUpdateParams;
    }

    @Override // com.meituan.msc.modules.update.metainfo.LoadCallback
    public final void onFailure(String str, AppLoadException appLoadException) {
        MSCRuntime mSCRuntime = this.engine;
        // The runtime or its checkUpdateInfo may be absent, and then only the failure is
        // forwarded.
        if (!(mSCRuntime == null || mSCRuntime.checkUpdateInfo == null)) {
            this.engine.checkUpdateInfo.setBuildId("-1");
        }
        this.callback.onFailure(str, appLoadException);
    }

    @Override
    // com.meituan.msc.modules.update.metainfo.LoadCallback
    public final void onSuccess(@NonNull Object obj) {
        AppMetaInfoWrapper appMetaInfoWrapper = (AppMetaInfoWrapper) obj;
        MSCRuntime mSCRuntime = this.engine;
        if (!(mSCRuntime == null || mSCRuntime.checkUpdateInfo == null)) {
            // The build id is recorded before the cache test, so a cached result that triggers a
            // network retry leaves its id here until MinVersionCheckCallback overwrites it.
            this.engine.checkUpdateInfo.setBuildId(appMetaInfoWrapper.getBuildId());
        }
        if (!appMetaInfoWrapper.isFromCache) {
            this.callback.onSuccess(appMetaInfoWrapper);
            return;
        }
        MSCRuntime mSCRuntime2 = this.engine;
        // The runtime's minBuildId takes priority, and params.minBuildId is used only when there
        // is no runtime or no checkUpdateInfo.
        String str = (mSCRuntime2 == null || mSCRuntime2.checkUpdateInfo == null) ? this.params.minBuildId : this.engine.checkUpdateInfo.minBuildId;
        if (this.manager.meetsMinBuildId(appMetaInfoWrapper, str)) {
            this.callback.onSuccess(appMetaInfoWrapper);
            return;
        }
        MSCLogger.info("AppCheckUpdateManager", "retryCheckUpdateByNetwork", this.params.toString());
        this.manager.checkUpdateByNetwork(this.params.appId, this.params, new MinVersionCheckCallback(this));
    }
}
