/*
 * Response body for getWMCityLocation, holding a failure flag, the city name, a numeric city id,
 * and coordinates.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WMCityLocationResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 标示定位是否失败 true 定位失败
     **/
    public boolean isLocFail;
    /**
     * 城市名称
     **/
    public String cityName;
    /**
     * 城市id
     **/
    public int cityId;
    /**
     * The coordinates are strings, not numbers.
     */
    public String latitude;
    public String longitude;

    static {
        PaladinReporter.reportId(-772257911495182371L);
    }
}
