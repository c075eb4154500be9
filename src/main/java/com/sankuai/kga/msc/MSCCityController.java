/*
 * Supplies the current city id to MSC; MSCHelper.delayedInit registers an instance through
 * MSCEnvHelper.setCityController.
 */
package com.sankuai.kga.msc;

import com.meituan.android.singleton.CityHolder;
import com.meituan.msc.extern.ICityController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;

public final class MSCCityController implements ICityController {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(520330830233716963L);
    }

    /**
     * Captured once, when the class is initialized, and reused by every getCityId call; each call
     * reads the id anew and logs it at debug level.
     */
    public static final com.sankuai.meituan.city.CityController cityService = CityHolder.getCity();

    public final long getCityId() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16379729)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16379729)).longValue();
        }
        long cityId = cityService.getCityId();
        KgaLogger.logDebug("MSCCityControllerImpl", "getCityId: ", cityId);
        return cityId;
    }
}
