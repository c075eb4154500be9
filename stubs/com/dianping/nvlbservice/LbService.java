// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): it would fetch the
// tunnel server lists from the load-balancer host, which is not part of this build, so it holds no
// servers.
package com.dianping.nvlbservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LbService {

    public List<ServerAddress> getServers(TunnelType type) {
        return Collections.emptyList();
    }

    /** The servers of a tunnel type, as load infos; empty here. */
    public List<ServerLoadInfo> getAddresses(TunnelType type) {
        return new ArrayList<>();
    }

    /** Asks the load balancer again after the given interval; nothing to ask here. */
    public void refresh(int intervalMillis) {
    }
}
