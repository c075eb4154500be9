package com.meituan.android.httpdns;

/**
 * Hears each lookup (ServiceLoader "DnsListener").
 */
public interface IDnsListener {
    void onDnsEvent(DnsEvent event);
}
