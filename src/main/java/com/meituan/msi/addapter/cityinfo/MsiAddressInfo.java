/*
 * Builds the address reply from the device's last known location, requested under the "msi" tag;
 * fetchAddressInfo replies with it, or with error 20001 when no location exists.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.MsiCallback;

/**
 * getAddressInfo of this host: the address of the device's last location.
 */
public class MsiAddressInfo extends IAddressInfo {
    /** Null fields (and 0 coordinates) when no location is known. */
    @Override
    public AddressInfoResponse buildAddressInfoResponse() {
        AddressInfoResponse response = new AddressInfoResponse();
        MtLocation location = PrivacyLocationManager.getInstance().getLastLocation("msi");
        // Without a location the response keeps its defaults, and fromLocate stays false.
        if (location == null) {
            return response;
        }
        response.latitude = location.getLatitude();
        response.longitude = location.getLongitude();
        response.accuracy = location.getAccuracy();
        response.fromLocate = true;
        MTAddress address = location.getMtAddress();
        // Names come only from an attached address, so a reply can carry coordinates with null
        // names.
        if (address != null) {
            response.name = address.getFormattedDetail();
            response.address = address.getAddressDetail();
            response.cityName = address.getCity();
        }
        if (location.getOpenCity() != null) {
            response.cityID = location.getOpenCity().getMtId();
        }
        return response;
    }

    @Override
    public void fetchAddressInfo(MsiCallback<AddressInfoResponse> callback) {
        AddressInfoResponse response = buildAddressInfoResponse();
        // fromLocate is set exactly when a location was found, so a location without address or
        // city still succeeds.
        if (response.fromLocate) {
            callback.onSuccess(response);
        } else {
            callback.onError("no location", ErrorCodes.of(20001));
        }
    }
}
