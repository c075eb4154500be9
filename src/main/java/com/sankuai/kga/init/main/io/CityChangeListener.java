/*
 * Empty city-change listener that StoreAsyncTask registers with the city controller; it declares
 * no methods of its own.
 */
package com.sankuai.kga.init.main.io;

import com.sankuai.kga.util.CityService;

public final class CityChangeListener implements CityService.CityChangedListener {
    public CityChangeListener() {
    }
}
