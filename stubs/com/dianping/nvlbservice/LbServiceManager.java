// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): the shared
// load-balancer client of the process; with no load-balancer host it holds no servers.
package com.dianping.nvlbservice;

public class LbServiceManager extends LbService {
    private static final LbServiceManager INSTANCE = new LbServiceManager();

    public static LbServiceManager getInstance() {
        return INSTANCE;
    }

    public static LbService create(TunnelType type, LbConfig config) {
        return new LbService();
    }

    public void fetch(int delayMillis, boolean force) {
    }
}
