/*
 * Response body for getWMCityInfo, holding two lists of the same WmCityInfo record, city_info and
 * actual_city_info. Each record has a string adcode, id and name, plus an int level.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class WmCityResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<WmCityInfo> city_info;

    public List<WmCityInfo> actual_city_info;

    static {
        PaladinReporter.reportId(8626216137140512314L);
    }

    @MsiSupport
    public static class WmCityInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String adcode;
        /**
         * The id is a string here, while WMCityLocationResponse.cityId is an int.
         */
        public String id;
        public int level;
        public String name;
    }

}
