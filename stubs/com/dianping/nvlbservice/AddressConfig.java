// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): settings of an
// address provider.
package com.dianping.nvlbservice;

public interface AddressConfig {
    boolean isEnabled();

    int getRefreshInterval();

    String getHost();
}
