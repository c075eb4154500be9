package com.meituan.msc.extern;

/**
 * City controller of the host app: getCityId() is the id of the current city.
 */
public interface ICityController {
    long getCityId();
}
