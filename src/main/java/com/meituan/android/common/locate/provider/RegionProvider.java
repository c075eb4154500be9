/*
 * Holds the region and city values sent with each locate request, and supplies the locate and
 * reverse-geo service addresses, through one lazily created shared instance.
 */
package com.meituan.android.common.locate.provider;

/**
 * 定位所用的区域信息及服务地址。
 *
 */
public final class RegionProvider {

    public static volatile RegionProvider instance = null;
    public String region;
    public String cityId;
    public String locateUrl;
    public String locateGeo;

    /**
     * Fields start empty, so request parameters carry an empty region and cityId until they are
     * assigned.
     */
    public RegionProvider() {
        region = "";
        cityId = "";
        locateUrl = "";
        locateGeo = "";
    }

    public static RegionProvider getInstance() {
        if (instance == null) {
            synchronized (RegionProvider.class) {
                if (instance == null) {
                    instance = new RegionProvider();
                }
            }
        }
        return instance;
    }


    public final String getRegion() {
        return region;
    }

    public final String getCityId() {
        return cityId;
    }

    /**
     * Returns a fixed address that does not depend on the region fields.
     */
    public final String getLocateUrl() {
        return "https://locate.example/locate/v4/sdk/loc";
    }

    public final String getRegeoUrl() {
        return "https://regeo.example/v1/location/regeo";
    }

    /**
     * Lists all four fields for logging.
     */
    @Override
    public final String toString() {
        return "RegionProvider{" +
                "region='" + region + '\'' +
                ", cityId='" + cityId + '\'' +
                ", locateUrl='" + locateUrl + '\'' +
                ", locateGeo='" + locateGeo + '\'' +
                '}';
    }
}
