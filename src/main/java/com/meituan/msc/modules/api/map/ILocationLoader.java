package com.meituan.msc.modules.api.map;

/** A location request of the host's location service; type is the coordinate system ("wgs84"...). */
public interface ILocationLoader {
    void startLocation(ILocationCallback callback, String type);

    void stopLocation();
}
