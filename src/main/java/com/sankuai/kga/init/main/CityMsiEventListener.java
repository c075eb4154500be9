package com.sankuai.kga.init.main;

import com.google.gson.JsonObject;
import com.sankuai.kga.model.CityController;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.util.KgaLogger;

public final class CityMsiEventListener implements com.meituan.msi.event.EventListener {
    @Override // com.meituan.msi.event.EventListener
    public final void onEvent(String str, String str2, JsonObject jsonObject) {
        // jsonObject must not be null because it is used before any check.
        KgaLogger.logInfo("MSC", "MsiEvent receive City: " + jsonObject.toString());
        CityController cityController = CityControllerSingleton.getCityController();
        // A missing or JSON null cityId leaves the city unchanged. Any other cityId must convert to a long.
        if (cityController != null && jsonObject.get("cityId") != null && !jsonObject.get("cityId").isJsonNull()) {
            cityController.setPoiCityId(jsonObject.get("cityId").getAsLong(), com.meituan.android.singleton.ApplicationHolder.application);
        }
    }
}
