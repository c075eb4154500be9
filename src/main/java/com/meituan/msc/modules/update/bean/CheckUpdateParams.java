package com.meituan.msc.modules.update.bean;

/**
 * A request for the meta info of an app: which app, why (the start's update value), from where
 * (SOURCE_*) and for which product.
 */
public class CheckUpdateParams {
    /** Meta info from the cache first, the network when the cache does not fit. */
    public static final int SOURCE_LAUNCH = 0;
    /** Meta info from the network. */
    public static final int SOURCE_NETWORK = 1;
    /** Meta info from the S3 degrade copy. */
    public static final int SOURCE_S3 = 5;

    public final String appId;
    public final String updateValue;
    public final int source;
    public final String productType;
    public String minBuildId;

    public CheckUpdateParams(String appId, String updateValue, int source, String productType) {
        this.appId = appId;
        this.updateValue = updateValue;
        this.source = source;
        this.productType = productType;
    }

    @Override
    public String toString() {
        return "CheckUpdateParams{appId=" + appId + ", updateValue=" + updateValue + ", source=" + source
                + ", productType=" + productType + ", minBuildId=" + minBuildId + "}";
    }
}
