/*
 * Plain holder for a reverse-geocoding response: a list of ReGeocode entries and a source string,
 * with getters and setters.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class ReGeocodeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson fills this list from the JSON key regeocode, not from the field name, and leaves it
     * null when that key is absent.
     */
    @SerializedName("regeocode")
    public List<ReGeocode> reGeocodes;
    public String source;

    static {
        PaladinReporter.reportId(8858193949335688162L);
    }

    public List<ReGeocode> getReGeocodes() {
        return this.reGeocodes;
    }

    public String getSource() {
        return this.source;
    }

    public void setReGeocodes(List<ReGeocode> reGeocodes) {
        this.reGeocodes = reGeocodes;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
