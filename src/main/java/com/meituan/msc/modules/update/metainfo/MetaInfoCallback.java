/*
 * Routes the outcome of a meta-info call to the manager: b passes the meta info,
 * params.productType and the LoadCallback to AppCheckUpdateManager.handleMetaInfo, and a passes
 * the exception to handleMetaInfoError. It behaves like AppIdMetaInfoCallback, except that the
 * second argument is the product type from the check-update parameters rather than an app id.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;

public final class MetaInfoCallback implements com.meituan.android.mercury.msc.adaptor.callback.b {
    public final LoadCallback callback;
    public final AppCheckUpdateManager manager;
    public final CheckUpdateParams params;

    public MetaInfoCallback(AppCheckUpdateManager appCheckUpdateManager, CheckUpdateParams checkUpdateParams, LoadCallback loadCallback) {
        this.manager = appCheckUpdateManager;
        this.params = checkUpdateParams;
        this.callback = loadCallback;
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void b(@Nullable MSCMetaInfo mSCMetaInfo) {
        AppCheckUpdateManager.handleMetaInfo(this.manager, this.params.productType, mSCMetaInfo, this.callback);
    }

    @Override // com.meituan.android.mercury.msc.adaptor.callback.b
    public final void a(MSCLoadExeption mSCLoadExeption) {
        AppCheckUpdateManager.handleMetaInfoError(this.manager, mSCLoadExeption, this.callback);
    }
}
