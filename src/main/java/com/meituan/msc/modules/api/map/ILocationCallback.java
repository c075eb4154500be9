package com.meituan.msc.modules.api.map;

import com.meituan.msi.api.location.MsiLocation;

/** Result of a location request: errorCode 0 with the location, else the error message. */
public interface ILocationCallback {
    void onLocation(int errorCode, MsiLocation location, String errMsg);
}
