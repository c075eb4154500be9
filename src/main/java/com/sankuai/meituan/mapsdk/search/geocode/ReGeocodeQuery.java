/*
 * Carries the key and point of one reverse-geocode request plus the ShowField groups to ask for.
 * Each group keeps its wire name in value, and setShowFields returns the query itself so calls can
 * chain.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

/**
 * A reverse-geocode query: the point and which groups of fields to return.
 */
public final class ReGeocodeQuery extends BaseQuery {
    public String key;
    public LatLngPoint point;
    /**
     * Starts as an empty array, so a query built without setShowFields still has a non-null
     * showFields.
     */
    public ShowField[] showFields = new ShowField[0];

    /** Field groups of a reverse-geocode answer. */
    public enum ShowField {
        BASE("base"),
        ADMIN("admin"),
        MT_FRONT_CITY("mt_front_city");

        public final String value;

        ShowField(String value) {
            this.value = value;
        }
    }

    public ReGeocodeQuery(String key, LatLngPoint point) {
        this.key = key;
        this.point = point;
    }

    public String getKey() {
        return key;
    }

    public LatLngPoint getPoint() {
        return point;
    }

    public ReGeocodeQuery setShowFields(ShowField... fields) {
        // A null argument becomes an empty array, so showFields is never null after this call. Any
        // other array is stored as passed, so later changes the caller makes to it show through.
        this.showFields = fields == null ? new ShowField[0] : fields;
        return this;
    }
}
