/*
 * Thread-safe map from host to server answer; every method locks the cache, and expiry is checked
 * only on read.
 */
package com.meituan.android.httpdns;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory answers of the HTTP DNS server, until their ttl runs out.
 */
public class DnsCache implements DnsCallback {
    private final Map<String, DnsRecord> records = new HashMap<>();

    @Override
    public synchronized DnsRecord get(String host) {
        DnsRecord record = records.get(host);
        // An entry expires once expireTime is at or before now, so a record whose expireTime was
        // never set (0) is dropped on its first read.
        if (record != null && record.getExpireTime() <= System.currentTimeMillis()) {
            records.remove(host);
            return null;
        }
        return record;
    }

    @Override
    public synchronized void put(String host, DnsRecord record) {
        records.put(host, record);
    }

    public synchronized boolean contains(String domain) {
        return get(domain) != null;
    }

    public synchronized void clear() {
        records.clear();
    }
}
