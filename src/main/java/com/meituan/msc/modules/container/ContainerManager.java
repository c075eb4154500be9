package com.meituan.msc.modules.container;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The containers that show a runtime's pages, in the order they were opened.
 */
public final class ContainerManager {
    private final List<PageHost> hosts = new ArrayList<>();

    public synchronized void add(PageHost host) {
        hosts.remove(host);
        hosts.add(host);
    }

    public synchronized void remove(PageHost host) {
        hosts.remove(host);
    }

    /** The most recently opened container that is still there, or null. */
    public synchronized PageHost getTopPageHost() {
        return hosts.isEmpty() ? null : hosts.get(hosts.size() - 1);
    }

    public Activity getTopActivity() {
        PageHost host = getTopPageHost();
        return host == null ? null : host.getActivity();
    }
}
