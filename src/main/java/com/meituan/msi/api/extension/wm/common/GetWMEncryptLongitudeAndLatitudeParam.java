/*
 * Request for the wm-scoped coordinate encryption API, carrying the plain longitude and latitude
 * as strings.
 */
package com.meituan.msi.api.extension.wm.common;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetWMEncryptLongitudeAndLatitudeParam {

    static {
        PaladinReporter.reportId(-8775293656633439336L);
    }

    /**
     * Both coordinates default to "0" when the caller omits them.
     */
    public GetWMEncryptLongitudeAndLatitudeParam() {
        this.longitude = "0";
        this.latitude = "0";
    }

    /**
     * 未加密经度
     */
    public String longitude;

    /**
     * 未加密纬度
     */
    public String latitude;
}
