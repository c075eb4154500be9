/*
 * Receives the result of the network retry that CacheCheckUpdateCallback starts when cached meta
 * info fails the minimum build id. It shares that callback's runtime and its wrapped LoadCallback.
 * On success it marks the wrapper as fetched because of the version limit and stores its build id;
 * on failure it stores "-1". In both cases it then forwards the result to the wrapped callback.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

public final class MinVersionCheckCallback implements LoadCallback {
    public final CacheCheckUpdateCallback cacheCallback;

    public MinVersionCheckCallback(CacheCheckUpdateCallback cacheCheckUpdateCallback) {
        this.cacheCallback = cacheCheckUpdateCallback;
    }

    @Override // com.meituan.msc.modules.update.metainfo.LoadCallback
    public final void onFailure(String str, AppLoadException appLoadException) {
        MSCRuntime mSCRuntime = this.cacheCallback.engine;
        if (mSCRuntime != null && mSCRuntime.checkUpdateInfo != null) {
            this.cacheCallback.engine.checkUpdateInfo.setBuildId("-1");
        }
        this.cacheCallback.callback.onFailure(str, appLoadException);
    }

    @Override // com.meituan.msc.modules.update.metainfo.LoadCallback
    public final void onSuccess(@NonNull Object obj) {
        AppMetaInfoWrapper appMetaInfoWrapper = (AppMetaInfoWrapper) obj;
        appMetaInfoWrapper.isFetchedByMinVersionLimit = true;
        MSCRuntime mSCRuntime = this.cacheCallback.engine;
        if (mSCRuntime != null && mSCRuntime.checkUpdateInfo != null) {
            this.cacheCallback.engine.checkUpdateInfo.setBuildId(appMetaInfoWrapper.getBuildId());
        }
        this.cacheCallback.callback.onSuccess(appMetaInfoWrapper);
    }
}
