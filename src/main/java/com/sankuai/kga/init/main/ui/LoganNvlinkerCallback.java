/*
 * Supplies the city id and UUID that NVLinker asks for; LoganTask passes an instance of this class
 * to Logan.init.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.uuid.GetUUID;
import com.sankuai.kga.model.AddressController;
import com.sankuai.kga.singleton.AddressControllerSingleton;

import dianping.com.nvlinker.NVLinker;

public final class LoganNvlinkerCallback implements NVLinker.ILikner {

    private final Application application;

    public LoganNvlinkerCallback(Application application) {
        this.application = application;
    }

    @Override
    public final String getCityID() {
        AddressController controller = AddressControllerSingleton.getAddressController();
        // Returns city id "1" when no AddressController is available.
        return controller == null ? "1" : String.valueOf(controller.getCityId());
    }

    @Override
    public final String getUnionID() {
        // Each call fetches the UUID synchronously.
        return GetUUID.getInstance().getSyncUUID(application, null);
    }
}
