/*
 * Declares the address APIs a host implements: getAddressInfo replies through its context, while
 * getAddressInfoSync returns the response, which the portal sends as the success reply.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * The address-info APIs a host implements (see IAddressInfo).
 */
public interface IMsiAddressInfo extends IMsiApi {
    @MsiApiMethod(name = "getAddressInfo", response = AddressInfoResponse.class)
    void msiGetAddressInfo(IMsiContext context);

    @MsiApiMethod(name = "getAddressInfoSync", response = AddressInfoResponse.class)
    AddressInfoResponse msiGetAddressInfoSync(IMsiContext context);
}
