// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): settings of one
// load-balancer client.
package com.dianping.nvlbservice;

public interface LbConfig {
    boolean isEnabled();

    String getHost();

    int getIntervalMillis();
}
