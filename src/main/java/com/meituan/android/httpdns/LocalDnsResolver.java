/*
 * Resolves a host name through the platform resolver via InetAddress, apart from the HTTP DNS
 * service, and returns all of its addresses as a list.
 */
package com.meituan.android.httpdns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 通过系统DNS解析域名
 */
public final class LocalDnsResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7428081875500554766L);
    }

    public final List<InetAddress> resolveHost(String hostname) throws UnknownHostException {
        if (PatchProxy.isSupport(new Object[]{hostname}, this, changeQuickRedirect, 2806866)) {
            return (List<InetAddress>) PatchProxy.accessDispatch(new Object[]{hostname}, this, changeQuickRedirect, 2806866);
        }
        // Throws UnknownHostException when the name has no address.
        InetAddress[] inetAddressList = InetAddress.getAllByName(hostname);
        // Arrays.asList gives a fixed-size view backed by the array, so add or remove on the
        // result throws.
        return Arrays.asList(inetAddressList);
    }
}
