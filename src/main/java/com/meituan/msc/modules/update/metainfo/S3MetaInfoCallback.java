/*
 * Routes meta info from S3 to the manager. b calls AppCheckUpdateManager.handleMetaInfo with an
 * empty string where the other meta-info callbacks pass an app id or product type. a logs the
 * exception message before calling handleMetaInfoError. Only the manager and the LoadCallback are
 * stored.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class S3MetaInfoCallback implements com.meituan.android.mercury.msc.adaptor.callback.b {
    public final LoadCallback callback;
    public final AppCheckUpdateManager manager;

    public S3MetaInfoCallback(AppCheckUpdateManager appCheckUpdateManager, LoadCallback loadCallback) {
        this.manager = appCheckUpdateManager;
        this.callback = loadCallback;
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void a(MSCLoadExeption mSCLoadExeption) {
        MSCLogger.info("AppCheckUpdateManager", "MSCMeteInfoFromS3 onFail " + mSCLoadExeption.getMessage());
        AppCheckUpdateManager.handleMetaInfoError(this.manager, mSCLoadExeption, this.callback);
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void b(@Nullable MSCMetaInfo mSCMetaInfo) {
        AppCheckUpdateManager.handleMetaInfo(this.manager, "", mSCMetaInfo, this.callback);
    }
}
