/*
 * Handles a network meta-info result with a fallback. A b result goes straight to
 * AppCheckUpdateManager.handleMetaInfo with params.productType. An a result is logged, and then
 * the stored appId is passed to core.b.e along with an anonymous adapter. That adapter sends its
 * own b and a results to handleMetaInfo and handleMetaInfoError, using the same product type and
 * LoadCallback.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;

public final class NetworkMetaInfoCallback implements com.meituan.android.mercury.msc.adaptor.callback.b {
    public final String appId;
    public final LoadCallback callback;
    public final AppCheckUpdateManager manager;
    public final CheckUpdateParams params;

    public NetworkMetaInfoCallback(AppCheckUpdateManager appCheckUpdateManager, CheckUpdateParams checkUpdateParams, LoadCallback loadCallback, String str) {
        this.manager = appCheckUpdateManager;
        this.params = checkUpdateParams;
        this.callback = loadCallback;
        this.appId = str;
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void a(MSCLoadExeption mSCLoadExeption) {
        // The network exception is only logged here; the LoadCallback sees a failure only if the
        // adapter below receives one.
        MSCLogger.error("AppCheckUpdateManager", mSCLoadExeption, "getMetaInfoFromNetworkOrCache onFailed");
        MSCLogger.info("AppCheckUpdateManager", mSCLoadExeption, "getMetaInfoFromNetworkOrCache getCacheMetaWithAppId:", this.appId);
        // Fall back to the cached meta info of this app
        com.meituan.android.mercury.msc.adaptor.core.b.e(this.appId, new com.meituan.android.mercury.msc.adaptor.callback.b() {

            @Override // com.meituan.android.mercury.msc.adaptor.callback.b
            public final void b(@Nullable MSCMetaInfo mSCMetaInfo) {
                AppCheckUpdateManager.handleMetaInfo(manager, params.productType, mSCMetaInfo, callback);
            }

            @Override // com.meituan.android.mercury.msc.adaptor.callback.b
            public final void a(MSCLoadExeption mSCLoadExeption) {
                AppCheckUpdateManager.handleMetaInfoError(manager, mSCLoadExeption, callback);
            }
        });
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void b(@Nullable MSCMetaInfo mSCMetaInfo) {
        AppCheckUpdateManager.handleMetaInfo(this.manager, this.params.productType, mSCMetaInfo, this.callback);
    }
}
