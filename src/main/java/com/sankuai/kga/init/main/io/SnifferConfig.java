/*
 * Subclass of f that supplies city and user values. b() gives the current city id as text, a()
 * returns f.m, and c() gives the logged-in user's id string or "0".
 */
package com.sankuai.kga.init.main.io;

import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.f;
import com.sankuai.kga.model.AddressController;
import com.sankuai.kga.singleton.AddressControllerSingleton;
import com.sankuai.kga.user.UserManager;

public final class SnifferConfig extends f {

    public AddressController addressController;

    public UserManager userHelper;

    public SnifferConfig() {
        // Both singletons are captured once at construction, so later replacements of them are not
        // seen by this config.
        this.addressController = AddressControllerSingleton.getAddressController();
        this.userHelper = UserManager.getInstance();
    }

    @NonNull
    @Override
    public String b() {

        // A null controller yields "" instead of an id; otherwise city 10 becomes "10".
        return addressController == null ? "" : String.valueOf(addressController.getCityId());
    }

    @Override
    public String a() {

        return f.m;
    }

    @Override
    public String c() {
        // A logged-out user yields "0", whereas b() falls back to "" when it has no controller.
        return userHelper.isLogin() ? userHelper.getUserIdString() : "0";
    }
}
