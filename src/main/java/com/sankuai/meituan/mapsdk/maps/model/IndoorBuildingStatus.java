package com.sankuai.meituan.mapsdk.maps.model;

/**
 * State of the indoor building the map shows.
 */
public enum IndoorBuildingStatus {
    INDOOR_STATUS_UNKNOWN, INDOOR_STATUS_NORMAL, INDOOR_STATUS_OVERVIEW_SELECTED
}
