/*
 * Static helpers for the Pike SDK: string ids taken from one shared, randomly seeded atomic
 * counter, lists of socket addresses, and small checks and pass-throughs over PikeCoreConfig,
 * ProcessUtils and TimeUtils. Address lists are either fixed for the current environment or mapped
 * from ServerLoadInfo entries, and a debug address setting can override the mapping. Most methods
 * first ask PatchProxy whether a redirect is installed for them; if one is, they return its
 * dispatched result instead of running their own body.
 */
package com.dianping.sdk.pike.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.dianping.nvlbservice.ServerLoadInfo;
import com.dianping.nvtunnelkit.kit.TunnelOptions;
import com.dianping.nvtunnelkit.utils.ProcessUtils;
import com.dianping.nvtunnelkit.utils.TimeUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class PikeUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1958083659918868779L);
    }

    /**
     * The counter is shared by nextId and, through it, by nextSessionId. Its start value comes
     * from a Random seeded with System.nanoTime, and getAndIncrement gives concurrent callers
     * distinct raw values.
     */
    public static final AtomicInteger sequence = new AtomicInteger(new Random(System.nanoTime()).nextInt());

    public static String nextId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5623413)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5623413);
        }
        // 只保留低 28 位，结果为 0 时再取一次
        int i = sequence.getAndIncrement() & 0x0FFFFFFF;
        // The mask also turns negative counter values into usable ones: -1 (0xFFFFFFFF) becomes
        // 268435455, so ids fall in 0..268435455. If the first draw masks to 0, the next value
        // masks to 1 when no other caller takes a value in between.
        if (i == 0) {
            i = sequence.getAndIncrement() & 0x0FFFFFFF;
        }

        // The id is plain decimal text with no padding, so it has from one to nine digits.
        return Integer.toString(i);
    }

    public static List<SocketAddress> getServerAddresses() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11829147)) {
            return (List<SocketAddress>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11829147);
        }
        // Each call builds a new mutable list from PikeCoreConfig.isDebugEnv at call time: one
        // port-443 address in the debug environment, two otherwise.
        List<SocketAddress> addresses = new ArrayList<>();
        if (PikeCoreConfig.isDebugEnv()) {
            addresses.add(new InetSocketAddress("203.0.113.10", 443));
        } else {
            addresses.add(new InetSocketAddress("203.0.113.11", 443));
            addresses.add(new InetSocketAddress("203.0.113.12", 443));
        }
        return addresses;
    }

    public static boolean isDebuggable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13291965)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13291965);
        }
        try {
            // Tests the FLAG_DEBUGGABLE bit of the ApplicationInfo flags. Any Throwable, such as
            // the NullPointerException from a null context, yields false instead of propagating.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public static List<SocketAddress> resolveAddresses(List<ServerLoadInfo> serverLoadInfos) {
        if (PatchProxy.isSupport(new Object[]{serverLoadInfos}, null, changeQuickRedirect, 2789948)) {
            return (List<SocketAddress>) PatchProxy.accessDispatch(new Object[]{serverLoadInfos}, null, changeQuickRedirect, 2789948);
        }
        // In the debug environment, a non-empty debug server address replaces the mapping
        // entirely: the given list is ignored and an immutable one-element list is returned.
        if (PikeCoreConfig.isDebugEnv() && !TextUtils.isEmpty(PikeCoreConfig.getDebugServerAddress())) {
            String socketAddressString = PikeCoreConfig.getDebugServerAddress();
            // Splitting at the last colon puts everything before it into the host, so
            // "example.host:8080" gives host "example.host" and port 8080. The string must contain
            // a colon followed by a decimal port, or substring or parseInt throws.
            int index = socketAddressString.lastIndexOf(":");
            InetSocketAddress socketAddress = new InetSocketAddress(socketAddressString.substring(0, index),
                    Integer.parseInt(socketAddressString.substring(index + 1)));
            return Collections.singletonList((SocketAddress) socketAddress);
        }

        List<SocketAddress> socketAddresses = new ArrayList<>();
        // A null list gives an empty mutable list. Otherwise each entry's socket address is added
        // in order, duplicates included, exactly as toSocketAddresses does.
        if (serverLoadInfos == null) return socketAddresses;
        for (ServerLoadInfo serverLoadInfo : serverLoadInfos) {
            SocketAddress socketAddress = serverLoadInfo.getSocketAddress();
            socketAddresses.add(socketAddress);
        }
        return socketAddresses;
    }

    public static List<SocketAddress> toSocketAddresses(List<ServerLoadInfo> serverLoadInfos) {
        if (PatchProxy.isSupport(new Object[]{serverLoadInfos}, null, changeQuickRedirect, 7442590)) {
            return (List<SocketAddress>) PatchProxy.accessDispatch(new Object[]{serverLoadInfos}, null, changeQuickRedirect, 7442590);
        }
        List<SocketAddress> socketAddresses = new ArrayList<>();
        if (serverLoadInfos == null) return socketAddresses;
        for (ServerLoadInfo serverLoadInfo : serverLoadInfos) {
            SocketAddress socketAddress = serverLoadInfo.getSocketAddress();
            socketAddresses.add(socketAddress);
        }
        return socketAddresses;
    }

    /** Server IPs are fetched under app id 552 when the Horn switch asks for it. */
    public static boolean useFetchIpAppId() {
        // Unlike most methods here, this one has no PatchProxy check and reads the flag live from
        // PikeCoreConfig.
        return PikeCoreConfig.fetchIpAppIdEnabled;
    }

    public static TunnelOptions getTunnelConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5100287)) {
            return (TunnelOptions) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5100287);
        }
        return PikeCoreConfig.getTunnelOptions();
    }

    public static boolean isPinProcess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14160494)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14160494);
        }
        // Calling equals on the literal means a null process name gives false instead of throwing.
        return "PinProcess".equals(ProcessUtils.getCurrentProcessName());
    }

    public static long getTimestamp() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6541492)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6541492);
        }
        return TimeUtils.timestamp();
    }

    /** A new numeric session id for a send record. */
    public static String nextSessionId() {
        // The id comes from the same counter as nextId, and nextId's PatchProxy check still
        // applies.
        return nextId();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
