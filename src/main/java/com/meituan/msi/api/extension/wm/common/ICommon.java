/*
 * Declares the wm-scoped getWMEncryptLongitudeAndLatitude API and binds it to its request and
 * response classes.
 */
package com.meituan.msi.api.extension.wm.common;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;

public abstract class ICommon implements IMsiCustomApi {
    /**
     * 获取外卖加密经纬度
     */
    @MsiApiMethod(
            name = "getWMEncryptLongitudeAndLatitude",
            request = GetWMEncryptLongitudeAndLatitudeParam.class,
            response = GetWMEncryptLongitudeAndLatitudeResponse.class,
            scope = "wm"
    )
    public void msiGetWMEncryptLongitudeAndLatitude(GetWMEncryptLongitudeAndLatitudeParam param, MsiCustomContext context) {
        // The base method ignores param and context and only calls onRequestComplete, which each
        // subclass must implement.
        onRequestComplete();
    }

    public abstract void onRequestComplete();
}
