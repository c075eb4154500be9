package com.sankuai.meituan.common.net;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * System DNS lookups.
 */
public final class DnsResolver {
    private DnsResolver() {
    }

    /** The host's addresses as text; empty when it does not resolve. */
    public static List<String> lookup(String host) {
        try {
            List<String> result = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                result.add(address.getHostAddress());
            }
            return result;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }
}
