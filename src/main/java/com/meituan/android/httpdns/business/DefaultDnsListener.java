/*
 * Fallback listener that writes each lookup's event, as a map, to the debug log under the tag
 * HttpDns.
 */
package com.meituan.android.httpdns.business;

import android.util.Log;

import com.meituan.android.httpdns.DnsEvent;
import com.meituan.android.httpdns.IDnsListener;

/**
 * Logs each lookup.
 */
public class DefaultDnsListener implements IDnsListener {
    @Override
    public void onDnsEvent(DnsEvent event) {
        Log.d("HttpDns", String.valueOf(event.toMap()));
    }
}
