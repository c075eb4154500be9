// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): makes address
// providers.
package com.dianping.nvlbservice;

public final class LoadBalanceService {
    private LoadBalanceService() {
    }

    public static AddressProvider createAddressProvider(TunnelType type, AddressConfig config) {
        return new AddressProvider(config);
    }
}
