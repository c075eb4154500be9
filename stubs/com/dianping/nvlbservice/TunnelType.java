// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): the kinds of
// tunnel servers it hands out.
package com.dianping.nvlbservice;

public enum TunnelType {
    SHARK, QUIC, PIKE, PIKE_IPV6, PIKE_LIVE
}
