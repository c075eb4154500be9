package com.meituan.android.httpdns;

import android.content.Context;

import com.meituan.android.httpdns.business.DefaultDnsListener;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

/**
 * The lookup listener the app registers (ServiceLoader "DnsListener"), else the logging one.
 */
public final class DnsListenerFactory {
    public static IDnsListener createListener(Context context) {
        List<IDnsListener> listeners = ServiceLoaderManager.loadServices(IDnsListener.class, "DnsListener");
        return listeners != null && !listeners.isEmpty() ? listeners.get(0) : new DefaultDnsListener();
    }
}
