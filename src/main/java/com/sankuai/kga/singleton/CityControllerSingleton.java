package com.sankuai.kga.singleton;

import com.sankuai.kga.model.CityController;

/**
 * Process-wide city controller. Callers dereference it without a null check, so it always returns
 * an instance.
 */
public final class CityControllerSingleton {
    private static volatile CityController cityController;

    public static CityController getCityController() {
        if (cityController == null) {
            synchronized (CityControllerSingleton.class) {
                if (cityController == null) {
                    cityController = new CityController();
                }
            }
        }
        return cityController;
    }
}
