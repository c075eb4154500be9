/*
 * Builds the server query for one host, fetches it and hands the body to DnsRecordParser,
 * recording network failures on the event.
 */
package com.meituan.android.httpdns;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Asks the HTTP DNS server for a host.
 */
public final class DnsResolver {
    public final DnsConfig config;
    public volatile NetState netState;
    public final DnsDataProvider dataProvider;
    public final ContextHelper contextHelper;

    public DnsResolver(DnsConfig config, NetState netState, DnsDataProvider dataProvider, ContextHelper contextHelper) {
        this.config = config;
        this.netState = netState;
        this.dataProvider = dataProvider;
        this.contextHelper = contextHelper;
    }

    /** The server's answer, or null (the event tells why). */
    public DnsRecord query(String host, DnsEvent event) {
        String json;
        try {
            // The host is URL-encoded as parameter dm, so "a b.com" becomes "?dm=a+b.com"; an
            // encoding failure is an IOException and is handled like a network error.
            json = dataProvider.fetch(config.serverUrl + "?dm=" + URLEncoder.encode(host, "UTF-8"), config.timeoutMillis);
        } catch (IOException e) {
            DnsEvent.setErrorMessage(event, String.valueOf(e.getMessage()));
            DnsEvent.setErrorType(event, "networkError");
            // A null here makes the caller fall back to the system resolver.
            return null;
        }
        return DnsRecordParser.parseDnsRecord(json, host, event);
    }
}
