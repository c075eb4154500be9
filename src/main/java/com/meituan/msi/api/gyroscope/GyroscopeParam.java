/*
 * Gyroscope request parameters: an interval given as a string plus a _mt MtPrivacyParam object.
 */
package com.meituan.msi.api.gyroscope;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

/**
 * 功能描述：陀螺仪
 */
@MsiSupport
public class GyroscopeParam {
    public String interval;

    public MtPrivacyParam _mt;

}
