package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

/**
 * A map element drawn with an icon.
 */
public interface IPictorial {
    void setIcon(BitmapDescriptor icon);
}
