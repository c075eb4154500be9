/*
 * Resolves a host name to addresses, trying the HTTP DNS answer first and the system resolver
 * last. resolve asks the cache, then the server through httpResolver, and stores any new answer in
 * the cache. toAddresses turns the answer's IPv4 and then IPv6 strings into addresses; an empty
 * result falls through to localResolver. Each call, whether it succeeds or throws, times itself
 * and publishes one DnsEvent as the latest event and to the listener.
 */
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host lookup over HTTP DNS: a cached or fresh answer of the server, else the system resolver.
 */
public class BaseDnsResolver {
    public final DnsConfig config;
    public final LocalDnsResolver localResolver;
    public final DnsResolver httpResolver;
    public final DnsCallback cache;
    public final IDnsListener listener;

    public BaseDnsResolver(DnsConfig config, LocalDnsResolver localResolver, DnsResolver httpResolver, DnsCallback cache, IDnsListener listener) {
        this.config = config;
        this.localResolver = localResolver;
        this.httpResolver = httpResolver;
        this.cache = cache;
        this.listener = listener;
    }

    public List<InetAddress> resolve(String host) throws UnknownHostException {
        DnsEvent event = new DnsEvent();
        event.host = host;
        long start = System.currentTimeMillis();
        try {
            if (config.enabled && !isIpAddress(host)) {
                DnsRecord record = cache.get(host);
                event.source = "cache";
                if (record == null) {
                    event.source = "httpdns";
                    record = httpResolver.query(host, event);
                    if (record != null) {
                        cache.put(host, record);
                    }
                }
                // An answer with no usable IPs yields an empty list, so the lookup still ends at
                // the system resolver and the event's source becomes "local".
                List<InetAddress> addresses = toAddresses(record);
                if (!addresses.isEmpty()) {
                    return addresses;
                }
            }
            event.source = "local";
            return localResolver.resolveHost(host);
        } finally {
            event.cost = System.currentTimeMillis() - start;
            DnsEvent.setLatest(event);
            if (listener != null) {
                listener.onDnsEvent(event);
            }
        }
    }

    private static List<InetAddress> toAddresses(DnsRecord record) {
        List<InetAddress> addresses = new ArrayList<>();
        if (record == null) {
            return addresses;
        }
        List<String> ips = new ArrayList<>();
        if (record.getIpv4() != null) {
            ips.addAll(record.getIpv4());
        }
        if (record.getIpv6() != null) {
            ips.addAll(record.getIpv6());
        }
        // Strings that fail isIpAddress are dropped, and getByName on a literal address makes no
        // DNS query.
        for (String ip : ips) {
            if (isIpAddress(ip)) {
                try {
                    addresses.add(InetAddress.getByName(ip));
                } catch (UnknownHostException ignored) {
                }
            }
        }
        return addresses;
    }

    /** A literal IPv4 or IPv6 address (no lookup needed). */
    public static boolean isIpAddress(String host) {
        return host != null && (host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (host.contains(":") && host.matches("[0-9a-fA-F:.]+")));
    }
}
