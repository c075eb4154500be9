/*
 * Response of the coordinate encryption API; encryptCoordinate is returned as an object rather
 * than a JSON string.
 */
package com.meituan.msi.api.extension.wm.common;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetWMEncryptLongitudeAndLatitudeResponse {

    static {
        PaladinReporter.reportId(-6589068187638570736L);
    }

    /**
     * 加密后的经纬度, 对象而不是json string
     */
    public Object encryptCoordinate;
}
