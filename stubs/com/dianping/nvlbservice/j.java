// Stand-in for the outside load-balancer service SDK (com.dianping.nvlbservice): a load-balancer
// client: a(interval) asks again, b(type) gives the servers, c(listener) hears each result. With no
// load-balancer host every request fails and there are no servers.
package com.dianping.nvlbservice;

import java.util.ArrayList;
import java.util.List;

public class j {
    public interface a {
        void c(boolean success);
    }

    private a listener;

    public void a(long intervalMillis) {
        if (listener != null) {
            listener.c(false);
        }
    }

    public List<ServerLoadInfo> b(TunnelType type) {
        return new ArrayList<>();
    }

    public void c(a listener) {
        this.listener = listener;
    }
}
