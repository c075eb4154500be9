/*
 * Picks between a target host and a fallback by checking with DNS lookups whether the target name
 * resolves. Successful lookups are remembered in a concurrent map so later calls for that host
 * skip the lookup, while failed ones are not stored and are looked up again on the next call.
 */
package com.meituan.android.common.kitefly.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only true values are ever put here, and chooseHost tests just for the presence of the key.
     */
    public static ConcurrentHashMap<String, Boolean> reachableHosts = new ConcurrentHashMap<>();

    public static String chooseHost(String targetHost, String defaultHost) {
        Object[] objArr = new Object[]{targetHost, defaultHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1972171)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1972171);
        }
        boolean isTargetHostReachable = true;
        if (!reachableHosts.containsKey(targetHost)) {
            isTargetHostReachable = isHostResolvable(targetHost);
            if (isTargetHostReachable) {
                reachableHosts.put(targetHost, Boolean.valueOf(isTargetHostReachable));
            } else if (isHostResolvable(defaultHost)) {
                // The network works, so the target host gets one more try.
                isTargetHostReachable = isHostResolvable(targetHost);
            }
        }
        // Example: if the target fails, the default resolves, and the retry of the target also
        // fails, the default is returned, and the default is also returned when it does not
        // resolve either.
        return isTargetHostReachable ? targetHost : defaultHost;
    }

    public static boolean isHostResolvable(String host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5993357)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5993357)).booleanValue();
        }
        try {
            // InetAddress.getAllByName throws UnknownHostException when no address is found, and a
            // null or empty host resolves to the loopback address, so it counts as resolvable.
            if (InetAddress.getAllByName(host).length <= 0) {
                return false;
            }
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
