package com.sankuai.kga.model;

import java.util.Objects;

/**
 * A POI the user entered, with its cities; AddressController keeps it per poiIdStr.
 */
public class PoiInfo {
    public String poiIdStr;
    public long poiId;
    public String poiName;
    public long cityId = AddressController.DEFAULT_ID;
    public long mtCityId = AddressController.DEFAULT_ID;
    public long dpCityId = AddressController.DEFAULT_ID;
    public int poiBusinessStatus;
    public String poiBusinessTag;
    public int poiServiceType;

    /** Equal values give equal hashes, so storing the same POI again notifies no listener. */
    @Override
    public int hashCode() {
        return Objects.hash(poiIdStr, poiId, poiName, cityId, mtCityId, dpCityId, poiBusinessStatus, poiBusinessTag, poiServiceType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PoiInfo)) {
            return false;
        }
        PoiInfo p = (PoiInfo) o;
        return poiId == p.poiId && cityId == p.cityId && mtCityId == p.mtCityId && dpCityId == p.dpCityId
                && poiBusinessStatus == p.poiBusinessStatus && poiServiceType == p.poiServiceType
                && Objects.equals(poiIdStr, p.poiIdStr) && Objects.equals(poiName, p.poiName)
                && Objects.equals(poiBusinessTag, p.poiBusinessTag);
    }

    @Override
    public String toString() {
        return "PoiInfo{poiIdStr=" + poiIdStr + ", poiName=" + poiName + ", cityId=" + cityId + "}";
    }
}
