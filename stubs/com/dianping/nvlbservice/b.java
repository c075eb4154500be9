// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): makes
// load-balancer clients.
package com.dianping.nvlbservice;

public final class b {
    private b() {
    }

    public static j e(TunnelType type, h config) {
        return new j();
    }
}
