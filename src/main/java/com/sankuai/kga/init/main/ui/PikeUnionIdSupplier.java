/*
 * Supplies Pike's union id by asking GetUUID synchronously for the UUID of the stored Application,
 * passing no listener.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.uuid.GetUUID;

public final class PikeUnionIdSupplier implements com.dianping.sdk.pike.PikeGlobal.InitCallback {
    private final Application application;

    public PikeUnionIdSupplier(Application application) {
        this.application = application;
    }

    @Override
    public final String unionid() {
        return GetUUID.getInstance().getSyncUUID(this.application, null);
    }
}
