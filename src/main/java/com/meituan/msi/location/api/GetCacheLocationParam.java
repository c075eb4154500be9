/*
 * Request for the cached-location API. type is limited to wgs84 or gcj02, and _mt adds
 * geoCacheOnly to the inherited privacy fields.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

@MsiSupport
public class GetCacheLocationParam {

    /**
     * 希望返回的坐标类型，可以为 wgs84 或者 gcj02；默认 wgs84
     */
    @MsiParamChecker(in = {"wgs84", "gcj02"})
    public String type;

    /**
     * 美团扩展参数
     */
    @MsiSupport
    public class CacheLocationMtParam extends MtPrivacyParam {
        /**
         * 是否仅使用缓存定位
         */
        public boolean geoCacheOnly;
    }

    /**
     * A request without type therefore gets wgs84.
     */
    public GetCacheLocationParam() {
        this.type = "wgs84";
    }

    public CacheLocationMtParam _mt;
}
