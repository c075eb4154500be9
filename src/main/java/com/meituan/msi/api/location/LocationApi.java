package com.meituan.msi.api.location;

import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.location.LocationConverter;
import com.meituan.msi.location.api.CacheLocationConverter;
import com.meituan.msi.location.api.GetCacheLocationParam;
import com.meituan.msi.location.api.GetCacheLocationResponse;
import com.meituan.msi.util.ModuleFilter;

/**
 * The "location" MSI API of the service registry: getCacheLocation answers the device's last
 * location under the caller's scene token (by default its container id), in wgs84 or gcj02.
 */
public class LocationApi implements IMsiApi {

    @MsiApiMethod(name = "getCacheLocation", request = GetCacheLocationParam.class, response = GetCacheLocationResponse.class)
    public void getCacheLocation(GetCacheLocationParam param, MsiContext context) {
        String containerId = context.getContainerInfo().containerId;
        String token = param._mt != null && !TextUtils.isEmpty(param._mt.sceneToken) ? param._mt.sceneToken : containerId;
        MtLocation location = PrivacyLocationManager.getInstance().getLastLocation(token);
        if (location == null) {
            context.onError(500, "no cached location", ErrorCodes.of(20001));
            return;
        }
        // containers on the new location SDK convert through its converter
        if (ModuleFilter.isNewLocationSdkEnabled(containerId)) {
            context.onSuccess(LocationConverter.toCacheLocationResponse(location, param.type));
            return;
        }
        GetCacheLocationResponse response = CacheLocationConverter.buildCacheLocationResponse(location);
        CacheLocationConverter.fillCoordinates(response, param.type, location);
        context.onSuccess(response);
    }
}
