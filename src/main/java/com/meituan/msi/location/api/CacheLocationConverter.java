/*
 * Converts an MtLocation into a GetCacheLocationResponse. buildCacheLocationResponse copies speed,
 * accuracy, altitude, provider and timestamps, then fills the _mt extra block through fillMtExtra.
 * It leaves latitude and longitude at 0. fillCoordinates sets them separately because they depend
 * on the requested coordinate type. A caller needs both calls for a complete response.
 */
package com.meituan.msi.location.api;

import android.os.BaseBundle;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.MsiLocationMapper;
import com.meituan.msi.util.ModuleFilter;

import java.util.List;

public final class CacheLocationConverter {

    /**
     * mtLocation is dereferenced at once, so it must be non-null.
     */
    public static GetCacheLocationResponse buildCacheLocationResponse(MtLocation mtLocation) {
        GetCacheLocationResponse response = new GetCacheLocationResponse();
        response.speed = mtLocation.getSpeed();
        response.accuracy = mtLocation.getAccuracy();
        response.altitude = mtLocation.getAltitude();

        // The vertical accuracy getter is only called on Android O and later; earlier releases
        // report 0f.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            response.verticalAccuracy = mtLocation.getVerticalAccuracyMeters();
        } else {
            response.verticalAccuracy = 0f;
        }
        // Horizontal accuracy is always reported as 0 here.
        response.horizontalAccuracy = 0;

        response.provider = MsiLocationMapper.getLocationType(mtLocation);
        response._mtGotTimestamp = MsiLocationMapper.getGotLocationTime(mtLocation);
        response.mtTimestamp = MsiLocationMapper.getTime(mtLocation);

        fillMtExtra(response, mtLocation);
        return response;
    }

    public static void fillCoordinates(GetCacheLocationResponse response, String type, MtLocation mtLocation) {
        // The returned array holds longitude at index 0 and latitude at index 1, so the indexes
        // are swapped on assignment. type is the request's coordinate type, such as "wgs84" or
        // "gcj02".
        final double[] location = MsiLocationMapper.convertCoordinate(type, mtLocation);
        response.latitude = location[1];
        response.longitude = location[0];
    }

    private static void fillMtExtra(GetCacheLocationResponse response, MtLocation location) {
        // A new LocationExtra replaces any existing _mt block, so earlier values are not kept.
        response._mt = new GetCacheLocationResponse.LocationExtra();
        // adcode
        response._mt.adcode = MsiLocationMapper.getAdCode(location);

        // address
        MTAddress currentAddress = null;
        // The ModuleFilter flag chooses the source: the location's own address getter, or the
        // "mtaddress" entry in its extras. If neither yields an address, every address field stays
        // null.
        if (ModuleFilter.getInstance().useMtAddress) {
            currentAddress = location.getMtAddress();
        } else {
            BaseBundle extras = location.getExtras();
            if (extras != null) {
                currentAddress = (MTAddress) extras.get("mtaddress");
            }
        }
        if (currentAddress != null) {
            response._mt.country = currentAddress.getCountry();
            response._mt.city = currentAddress.getCity();
            response._mt.province = currentAddress.getProvince();
            response._mt.district = currentAddress.getDistrict();
            response._mt.detail = currentAddress.getDetail();
            response._mt.towncode = currentAddress.getTownCode();
            // Both spellings receive the same town code, so either field name can be read.
            response._mt.townCode = currentAddress.getTownCode();
            response._mt.township = currentAddress.getTownship();
            response._mt.simpleDistrict = currentAddress.getSimpleDistrict();
            response._mt.formattedDetail = currentAddress.getFormattedDetail();
            response._mt.formattedDetailType = currentAddress.getFormattedDetailType();
            response._mt.formattedDetailId = currentAddress.getFormattedDetailId();
        }

        // The mapper's value replaces LocationExtra's DEFAULT_FLOOR of -1000.
        response._mt.floor = MsiLocationMapper.getFloor(location);
        response._mt.direction = location.getBearing();
        response._mt.aois = MsiLocationMapper.toAoiInfoList(location);
        // POIs are mapped once and reused, both joined into the indoors id string and returned as
        // the list.
        final List<MsiLocation.PoiInfo> pois = MsiLocationMapper.toPoiInfoList(location);
        response._mt.indoors = MsiLocationMapper.joinPoiIds(pois);
        response._mt.pois = pois;
        response._mt.openCity = MsiLocationMapper.toOpenCity(location);
        response._mt.mall = MsiLocationMapper.toMall(location);

        // 地址描述
        response._mt.detailTypeName = MsiLocationMapper.getAddress(location);
    }
}
