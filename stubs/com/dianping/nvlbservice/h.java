// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): the settings of a
// load-balancer client (address host, enabled, interval in ms).
package com.dianping.nvlbservice;

public abstract class h {
    public abstract String c();

    public abstract boolean a();

    public abstract int b();
}
