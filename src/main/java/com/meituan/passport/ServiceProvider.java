/*
 * Lets callers look up a PhoneController by integer type and a network service by
 * NetWorkServiceType, with the service's concrete type inferred at the call site.
 */
package com.meituan.passport;

import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;

public interface ServiceProvider {
    PhoneController getPhoneController(int type);

    <N extends NetWorkService> N getService(NetWorkServiceType type);
}
