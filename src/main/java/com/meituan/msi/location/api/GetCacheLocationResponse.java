package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.location.MsiLocation;

import java.util.List;

/**
 * Coordinates are filled by a separate step from the other fields. CacheLocationConverter always
 * sets horizontalAccuracy to 0.
 */
@MsiSupport
public class GetCacheLocationResponse {
    /**
     * 纬度，浮点数，范围为 -90 ~ 90，负数表示南纬
     */
    public double latitude;

    /**
     * 经度，浮点数，范围为 -180 ~ 180，负数表示西经
     */
    public double longitude;

    /**
     * 速度，浮点数，单位 m/s
     */
    public float speed;

    /**
     * 位置的精确度，mt不会返回
     */
    public int horizontalAccuracy;

    /**
     * 位置的垂直精确度，单位：米
     */
    public float verticalAccuracy;

    /**
     * 定位精度（单位: 米），用于标识经纬度范围的精度。可能与水平方向的精确度不同。
     */
    public float accuracy;

    /**
     * 高度，浮点数，单位 m
     */
    public double altitude;

    // 定位类型
    public String provider;

    /**
     * 底层获取本次定位的时间，Unix 时间戳，单位毫秒
     */
    public long _mtGotTimestamp;

    /**
     * 定位成功的时间，Unix 时间戳，单位毫秒
     */
    public long mtTimestamp;

    /**
     * 美团扩展信息
     */
    public LocationExtra _mt;

    @MsiSupport
    public static class LocationExtra {
        public String adcode; // 城市码
        public String country;// 国家
        public String city;// 城市名
        public String province;// 省
        public String district;// 区域
        public String detail;// 详细地址
        public String indoors; // pois的ID
        public String towncode; // 镇的代码
        /**
         * This holds the same value as towncode, and the converter fills both spellings.
         */
        public String townCode; // 镇的代码
        public String township; // 镇的名字
        public String simpleDistrict; // 区县的简写
        public String formattedDetail; // 格式化地址
        public String formattedDetailType; // 格式化地址类型
        public String formattedDetailId; // 地址ID

        // POI结果
        public List<MsiLocation.PoiInfo> pois;
        // AOI结果
        public List<MsiLocation.AoiInfo> aois;
        // 开通城市信息
        public MsiLocation.OpenCity openCity;
        // 商场信息
        public MsiLocation.Mall mall;

        /**
         * The floor starts at DEFAULT_FLOOR (-1000), the marker for no floor, until the converter
         * sets it.
         */
        public int floor = GetCacheLocationResponse.DEFAULT_FLOOR; // 楼层信息
        public float direction;

        // 地址描述的类型
        public String detailTypeName;
    }

    // 默认楼层
    public static int DEFAULT_FLOOR = -1000;
}
