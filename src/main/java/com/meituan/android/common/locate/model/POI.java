/*
 * Holds a point of interest's values in public fields with getters only; there are no setters or
 * logic, so fields are assigned directly, and until then the strings stay null and weight 0.
 */
package com.meituan.android.common.locate.model;

/**
 * A point of interest near a fix.
 */
public class POI {
    public String id;
    public String name;
    public String aoiId;
    public String buildingId;
    public double weight;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAoiId() {
        return aoiId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public double getWeight() {
        return weight;
    }
}
