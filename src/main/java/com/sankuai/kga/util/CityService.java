/*
 * Contract for global city info: the current city id and name, the located city id, and
 * registration of city-change listeners.
 */
package com.sankuai.kga.util;

/**
 * 全局城市信息相关服务
 */
public interface CityService {

    interface CityInfoMarker {

    }

    interface CityChangedListener {

    }

    void addOnCityChangedListener(CityService.CityChangedListener listener);

    long getCityId();

    String getCityName();

    long getLocateCityId();
}
