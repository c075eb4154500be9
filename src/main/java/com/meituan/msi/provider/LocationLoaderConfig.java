package com.meituan.msi.provider;

/**
 * How a location loader is to fetch: who asks (token, business, source), the loading type and
 * strategy, the SDK timings, and which details (address, POI, geo) the result needs.
 */
public class LocationLoaderConfig {
    public String token;
    public String sceneToken;
    public String businessId;
    /** Name of the new location SDK source; empty for the classic loader. */
    public String locationSource;
    public LoadType loadType = LoadType.normal;
    public LoadStrategy loadStrategy = LoadStrategy.normal;
    public Source source = Source.location_api;
    public String loaderTag;
    public String loaderType;
    /** Coordinate type asked for (wgs84 / gcj02). */
    public String type;
    public long cacheLocationValidTime;

    public int locationTimeout = 30000;
    public int deliverInterval = 1000;
    public int cacheValidTime = 30000;
    public boolean gpsMinDataTakeEffect;
    public int gpsMinTime = 1000;
    public int gpsMinDistance;
    public String locationMode = "";
    public int gpsFixFirstWait;
    public boolean address;
    public boolean poi;
    public boolean geoInfo;
    public boolean extraInfo;
    public boolean fullInfo;
    public boolean mtDetail;

    /** How the loader runs. */
    public enum LoadType {
        instant_forground, instant_background, timer, normal
    }

    /** One fix (normal) or continuous updates. */
    public enum LoadStrategy {
        normal, continuous
    }

    /** Which MSI feature asks for the location. */
    public enum Source {
        location_api, map, prefetch
    }

    public int getLocationTimeout() {
        return locationTimeout;
    }

    public int getDeliverInterval() {
        return deliverInterval;
    }

    public int getCacheValidTime() {
        return cacheValidTime;
    }

    public boolean isGpsMinDataTakeEffect() {
        return gpsMinDataTakeEffect;
    }

    public int getGpsMinTime() {
        return gpsMinTime;
    }

    public int getGpsMinDistance() {
        return gpsMinDistance;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public int getGpsFixFirstWait() {
        return gpsFixFirstWait;
    }

    public long getMinTimeInterval() {
        return gpsMinTime;
    }

    public float getMinDistanceInterval() {
        return gpsMinDistance;
    }

    public long getTimeout() {
        return locationTimeout;
    }

    public boolean needAddress() {
        return address;
    }

    public boolean needPoi() {
        return poi;
    }

    public boolean needGeoInfo() {
        return geoInfo;
    }

    public boolean isExtraInfoEnabled() {
        return extraInfo;
    }

    public boolean isFullInfoRequested() {
        return fullInfo;
    }

    public boolean shouldAddMtDetail() {
        return mtDetail;
    }
}
