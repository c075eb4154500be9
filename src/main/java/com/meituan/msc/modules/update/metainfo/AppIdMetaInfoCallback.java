/*
 * Routes each result of a meta-info call for one app to the manager: b hands the meta info, the
 * stored appId and the LoadCallback to AppCheckUpdateManager.handleMetaInfo, and a hands the
 * exception and the same LoadCallback to handleMetaInfoError.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;

public final class AppIdMetaInfoCallback implements com.meituan.android.mercury.msc.adaptor.callback.b {
    public final String appId;
    public final LoadCallback callback;
    public final AppCheckUpdateManager manager;

    public AppIdMetaInfoCallback(AppCheckUpdateManager appCheckUpdateManager, String str, LoadCallback loadCallback) {
        this.manager = appCheckUpdateManager;
        this.appId = str;
        this.callback = loadCallback;
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void b(@Nullable MSCMetaInfo mSCMetaInfo) {
        // Unlike MetaInfoCallback, the app id itself is the second argument here, not a product
        // type.
        AppCheckUpdateManager.handleMetaInfo(this.manager, this.appId, mSCMetaInfo, this.callback);
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void a(MSCLoadExeption mSCLoadExeption) {
        AppCheckUpdateManager.handleMetaInfoError(this.manager, mSCLoadExeption, this.callback);
    }
}
