/*
 * Gives Yoda the dpid by asking the MApi service provider each time getDpid is called, always
 * passing true.
 */
package com.dianping.dataservice.mapi.utils;

import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.meituan.android.yoda.plugins.BaseYodaPlugin;

public final class DpidYodaPlugin extends BaseYodaPlugin {
    @Override
    public final String getDpid() {
        return MApiServiceConfig.getProvider().dpid(true);
    }
}
