/*
 * Read-only description of an indoor building: its identity (building id, two poi id forms, name,
 * position), its floor lists with the active index, its status and extra data. The interface holds
 * no state; implementations supply every value.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * An indoor building on the map, with its floors.
 */
public interface IIndoorBuilding {
    IndoorBuildingStatus getStatus();

    String getBuildingId();

    String getPoiId();

    String getPoiIdEncrypt();

    String getName();

    LatLng getLatLng();

    List<String> getIndoorLevelList();

    int getActiveIndex();

    List<String> getIndoorFloorNames();

    List<String> getIndoorFloorNums();

    String getDefaultFloorName();

    String getDefaultFloorNum();

    String getCustomFloorName();

    String getExtraData();
}
