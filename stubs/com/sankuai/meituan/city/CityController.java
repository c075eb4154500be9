// Small working replacement for the outside Meituan city SDK: reads the chosen city id
// from the app's SharedPreferences (-1 while none is chosen).
package com.sankuai.meituan.city;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.base.ICityController;

public class CityController implements ICityController {
    private final SharedPreferences prefs;

    public CityController(Context context) {
        prefs = context.getSharedPreferences("city_controller", Context.MODE_PRIVATE);
    }

    @Override
    public long getCityId() {
        return prefs.getLong("city_id", -1L);
    }
}
