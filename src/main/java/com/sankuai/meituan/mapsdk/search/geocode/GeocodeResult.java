/*
 * Plain holder for a forward-geocoding response: a result count, the list of Geocode matches and a
 * source string, each with a getter and a setter.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class GeocodeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * count is set on its own, so nothing here keeps it equal to geocodes.size(). geocodes stays
     * null until it is set.
     */
    public int count; // 返回结果总数
    public List<Geocode> geocodes;
    public String source; // 数据来源

    static {
        PaladinReporter.reportId(7758081994092771274L);
    }

    public GeocodeResult() {
    }

    public int getCount() {
        return this.count;
    }

    public List<Geocode> getGeocodes() {
        return this.geocodes;
    }

    public String getSource() {
        return this.source;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGeocodes(List<Geocode> geocodes) {
        this.geocodes = geocodes;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
