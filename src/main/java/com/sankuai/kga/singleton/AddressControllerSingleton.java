package com.sankuai.kga.singleton;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.kga.model.AddressController;

/**
 * Process-wide address/POI store over the application context. Callers dereference it without a
 * null check, so it always returns an instance.
 */
public final class AddressControllerSingleton {
    private static volatile AddressController addressController;

    public static AddressController getAddressController() {
        if (addressController == null) {
            synchronized (AddressControllerSingleton.class) {
                if (addressController == null) {
                    addressController = new AddressController(ContextHolder.getContext());
                }
            }
        }
        return addressController;
    }
}
