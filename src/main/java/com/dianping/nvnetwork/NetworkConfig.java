/*
 * Holds the shark stack's routing and transport settings as one eagerly built shared object. Its
 * public fields are written by whatever loads the config and read through the getters. The scalar
 * fields are volatile, so a new value is seen by other threads on their next read. The host lists
 * are final references to plain collections that callers fill and read in place. QUIC tuning
 * values sit in one name-to-integer map, and each named getter looks up its own key, with 0 for a
 * key that was never set; no method here checks or combines settings.
 */
package com.dianping.nvnetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routing and transport settings of the shark stack: which hosts go by HTTP, tunnel or QUIC, body
 * size limits, queue throttling and the QUIC transport parameters. The defaults send everything over
 * plain HTTP; the fields are the settings.
 */
public class NetworkConfig {

    /**
     * Built once when the class loads; getInstance and instance both return this object.
     */
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Another name for getInstance, returning the same object.
     */
    public static NetworkConfig instance() {
        return INSTANCE;
    }

    /** 2 tunnel (CIP), 3 HTTP, 4 none */
    public volatile int defaultTunnelType = 3;
    /**
     * Every flag in this group stays false until a config sets it.
     */
    public volatile boolean tunnelAllowed;
    public volatile boolean tunnelDisabled;
    public volatile boolean forkEnabled;
    public volatile boolean forkBlocked;
    public volatile boolean quicEnabled;
    public volatile boolean wifiQuicEnabled;
    public volatile boolean quicEnabledWithTunnel;
    public volatile boolean quicEnabledWithoutTunnel;
    public volatile boolean quicEnableWithTcpRtt;
    public volatile boolean quicPreconnectEnabled;
    public volatile boolean quicImplV2Enabled;
    public volatile boolean quicClientV2Enabled;
    public volatile boolean quicLogEnabled;
    public volatile boolean zeroRttEnabled;
    /**
     * The only flag here that starts as true, so monitoring runs unless it is turned off.
     */
    public volatile boolean monitorEnabled = true;
    public volatile boolean tunnelMaxValue;
    public volatile boolean quicEnableBadNet;
    public volatile boolean reportZeroRttRequest;
    /**
     * Numeric defaults that hold until a config overrides them.
     */
    public volatile int rttReportLimit = 3;
    public volatile int heartbeatInterval = 30000;
    public volatile int quicMinSdkVersion = 21;
    public volatile int quicThreadPoolSize = 2;
    /**
     * 64 * 1024 = 65536; tunnelMaxBodySize below has the same default.
     */
    public volatile long quicMaxBodySize = 64 * 1024;
    public volatile long tunnelMaxBodySize = 64 * 1024;
    /**
     * 1024 * 1024 = 1048576, sixteen times the QUIC and tunnel defaults.
     */
    public volatile long largeBodyMaxSize = 1024 * 1024;
    public volatile int maxQueueWaitTime = 3000;
    public volatile int queuePollInterval = 100;
    public volatile int maxIdlePollCount = 50;
    /**
     * Empty strings by default, never null until someone writes null.
     */
    public volatile String abTag = "";
    public volatile String abtestIndex = "";
    /**
     * The collections are final, so only their contents change. The getters hand out these live
     * objects, not copies, so a change made through one getter is seen by every caller.
     */
    public final Set<String> forceTunnelHosts = new HashSet<>();
    public final Set<String> refuseHosts = new HashSet<>();
    /**
     * httpSuffixes and tunnelForkHosts are lists, so they keep order and may hold duplicates,
     * unlike the sets.
     */
    public final List<String> httpSuffixes = new ArrayList<>();
    public final Set<String> onlyTcpHosts = new HashSet<>();
    public final Set<String> postFailoverHosts = new HashSet<>();
    public final Set<String> noFailoverHosts = new HashSet<>();
    public final Set<String> tunnelAllowedHosts = new HashSet<>();
    public final Set<String> forkAllowedHosts = new HashSet<>();
    public final Set<String> httpHosts = new HashSet<>();
    public final Set<String> tunnelHosts = new HashSet<>();
    public final List<String> tunnelForkHosts = new ArrayList<>();
    public final Set<String> quicHosts = new HashSet<>();
    public final Set<String> quicPrefixes = new HashSet<>();
    public final Set<String> quicBlackHosts = new HashSet<>();
    public final Set<String> quicBlackPrefixes = new HashSet<>();
    public final Set<String> largeBodyHosts = new HashSet<>();
    /** QUIC transport parameters by name (without "get"), 0 when unset */
    public final Map<String, Integer> quicParams = new HashMap<>();

    /**
     * 3 unless set, which the field's comment lists as HTTP.
     */
    public int getDefaultTunnelType() {
        return defaultTunnelType;
    }

    public boolean isTunnelAllowed() {
        return tunnelAllowed;
    }

    public boolean isTunnelDisabled() {
        return tunnelDisabled;
    }

    public boolean isForkEnabled() {
        return forkEnabled;
    }

    public boolean isForkBlocked() {
        return forkBlocked;
    }

    public boolean isQuicEnabled() {
        return quicEnabled;
    }

    public boolean isWifiQuicEnabled() {
        return wifiQuicEnabled;
    }

    public boolean isQuicEnabledWithTunnel() {
        return quicEnabledWithTunnel;
    }

    public boolean isQuicEnabledWithoutTunnel() {
        return quicEnabledWithoutTunnel;
    }

    public boolean isQuicEnableWithTcpRtt() {
        return quicEnableWithTcpRtt;
    }

    public boolean isQuicPreconnectEnabled() {
        return quicPreconnectEnabled;
    }

    public boolean isQuicImplV2Enabled() {
        return quicImplV2Enabled;
    }

    public boolean isQuicClientV2Enabled() {
        return quicClientV2Enabled;
    }

    public boolean isQuicLogEnabled() {
        return quicLogEnabled;
    }

    public boolean isZeroRttEnabled() {
        return zeroRttEnabled;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    /**
     * Reads tunnelMaxValue; this getter uses a use- prefix where the other flags use is-.
     */
    public boolean useTunnelMaxValue() {
        return tunnelMaxValue;
    }

    public int getQuicMinSdkVersion() {
        return quicMinSdkVersion;
    }

    public int getQuicThreadPoolSize() {
        return quicThreadPoolSize;
    }

    public long getQuicMaxBodySize() {
        return quicMaxBodySize;
    }

    public long getTunnelMaxBodySize() {
        return tunnelMaxBodySize;
    }

    public long getLargeBodyMaxSize() {
        return largeBodyMaxSize;
    }

    public int getMaxQueueWaitTime() {
        return maxQueueWaitTime;
    }

    public int getQueuePollInterval() {
        return queuePollInterval;
    }

    public int getMaxIdlePollCount() {
        return maxIdlePollCount;
    }

    public String getAbTag() {
        return abTag;
    }

    public String getAbtestIndex() {
        return abtestIndex;
    }

    /**
     * Returns the live set, so adding to it changes the config for every holder of the instance.
     */
    public Set<String> getForceTunnelHosts() {
        return forceTunnelHosts;
    }

    public Set<String> getRefuseHosts() {
        return refuseHosts;
    }

    public List<String> getHttpSuffixes() {
        return httpSuffixes;
    }

    public Set<String> getOnlyTcpHosts() {
        return onlyTcpHosts;
    }

    public Set<String> getPostFailoverHosts() {
        return postFailoverHosts;
    }

    public Set<String> getNoFailoverHosts() {
        return noFailoverHosts;
    }

    public Set<String> getTunnelAllowedHosts() {
        return tunnelAllowedHosts;
    }

    public Set<String> getForkAllowedHosts() {
        return forkAllowedHosts;
    }

    public Set<String> getHttpHosts() {
        return httpHosts;
    }

    public Set<String> getTunnelHosts() {
        return tunnelHosts;
    }

    public List<String> getTunnelForkHosts() {
        return tunnelForkHosts;
    }

    public Set<String> getQuicHosts() {
        return quicHosts;
    }

    public Set<String> getQuicPrefixes() {
        return quicPrefixes;
    }

    public Set<String> getQuicBlackHosts() {
        return quicBlackHosts;
    }

    public Set<String> getQuicBlackPrefixes() {
        return quicBlackPrefixes;
    }

    public Set<String> getLargeBodyHosts() {
        return largeBodyHosts;
    }

    /**
     * A missing key and a stored 0 look the same to callers.
     */
    private int quicParam(String name) {
        Integer value = quicParams.get(name);
        return value == null ? 0 : value;
    }

    /**
     * Keys are matched exactly and case-sensitively, so a value stored under "ackThresh" leaves
     * this getter at 0.
     */
    public int getAckThresh() {
        return quicParam("AckThresh");
    }

    public int getActiveConnectionIdLimit() {
        return quicParam("ActiveConnectionIdLimit");
    }

    public int getCcAlgo() {
        return quicParam("CcAlgo");
    }

    public int getConnectRetryCount() {
        return quicParam("ConnectRetryCount");
    }

    public int getConnectRetryInterval() {
        return quicParam("ConnectRetryInterval");
    }

    public int getCwndInitOpen() {
        return quicParam("CwndInitOpen");
    }

    public int getDisableActiveMigration() {
        return quicParam("DisableActiveMigration");
    }

    public int getDisableClearCid() {
        return quicParam("DisableClearCid");
    }

    public int getEnableFreeEcc() {
        return quicParam("EnableFreeEcc");
    }

    public int getEnableJniOpt() {
        return quicParam("EnableJniOpt");
    }

    public int getEnableLogSendErrno() {
        return quicParam("EnableLogSendErrno");
    }

    public int getEnableReportConnectErrno() {
        return quicParam("EnableReportConnectErrno");
    }

    public int getEnableReportConnectTrace() {
        return quicParam("EnableReportConnectTrace");
    }

    public int getEnableWriteLog() {
        return quicParam("EnableWriteLog");
    }

    /**
     * InitCwnd and CwndInitOpen are separate keys; setting one leaves the other at 0.
     */
    public int getInitCwnd() {
        return quicParam("InitCwnd");
    }

    public int getInitialMaxData() {
        return quicParam("InitialMaxData");
    }

    public int getInitialMaxStreamDataBidiLocal() {
        return quicParam("InitialMaxStreamDataBidiLocal");
    }

    public int getInitialMaxStreamsBidi() {
        return quicParam("InitialMaxStreamsBidi");
    }

    public int getInitialRtt() {
        return quicParam("InitialRtt");
    }

    public int getKeepAliveInterval() {
        return quicParam("KeepAliveInterval");
    }

    public int getLoopNum() {
        return quicParam("LoopNum");
    }

    public int getMaxAckDelay() {
        return quicParam("MaxAckDelay");
    }

    public int getMaxIdleTimeout() {
        return quicParam("MaxIdleTimeout");
    }

    public int getMaxUdpPayloadSize() {
        return quicParam("MaxUdpPayloadSize");
    }

    public int getMaxWritePktCnt() {
        return quicParam("MaxWritePktCnt");
    }

    public int getPskInterval() {
        return quicParam("PskInterval");
    }

    public int getPtoRatio() {
        return quicParam("PtoRatio");
    }

    /**
     * Each QuicSwitch getter reads its own key with the number in the name, so "QuicSwitch2002"
     * and "QuicSwitch2003" are independent.
     */
    public int getQuicSwitch2002() {
        return quicParam("QuicSwitch2002");
    }

    public int getQuicSwitch2003() {
        return quicParam("QuicSwitch2003");
    }

    public int getQuicSwitch2005() {
        return quicParam("QuicSwitch2005");
    }

    public int getQuicSwitch2006() {
        return quicParam("QuicSwitch2006");
    }

    public int getQuicSwitch2007() {
        return quicParam("QuicSwitch2007");
    }

    public int getQuicSwitch2008() {
        return quicParam("QuicSwitch2008");
    }

    public int getQuicSwitch2009() {
        return quicParam("QuicSwitch2009");
    }

    public int getQuicSwitch2120() {
        return quicParam("QuicSwitch2120");
    }

    public int getQuicSwitch2300() {
        return quicParam("QuicSwitch2300");
    }

    public int getServerAbtest() {
        return quicParam("ServerAbtest");
    }

    /**
     * SocketRetryCount and ConnectRetryCount are different keys and do not share a value.
     */
    public int getSocketRetryCount() {
        return quicParam("SocketRetryCount");
    }

    public int getSocketRetryErrno() {
        return quicParam("SocketRetryErrno");
    }

    public int getSwitchSocketCb() {
        return quicParam("SwitchSocketCb");
    }

    public int getUseAdaptiveReorderThreshold() {
        return quicParam("UseAdaptiveReorderThreshold");
    }

    public int getUseAppLimit() {
        return quicParam("UseAppLimit");
    }

    public int getUseDynamicSwitchCcAlgo() {
        return quicParam("UseDynamicSwitchCcAlgo");
    }

    public int getUseMinRttExpire() {
        return quicParam("UseMinRttExpire");
    }

    /**
     * Reads the map only; the boolean field zeroRttEnabled is a separate setting, and neither one
     * updates the other.
     */
    public int getEnable0Rtt() {
        return quicParam("Enable0Rtt");
    }

    /**
     * The last lookup in the map; a new parameter needs both a value stored in quicParams under
     * its name and a getter of this form.
     */
    public int getMaxRetransmitDuration() {
        return quicParam("MaxRetransmitDuration");
    }
}
