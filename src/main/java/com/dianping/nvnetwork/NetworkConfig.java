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

    private static final NetworkConfig INSTANCE = new NetworkConfig();

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public static NetworkConfig instance() {
        return INSTANCE;
    }

    /** 2 tunnel (CIP), 3 HTTP, 4 none */
    public volatile int defaultTunnelType = 3;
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
    public volatile boolean monitorEnabled = true;
    public volatile boolean tunnelMaxValue;
    public volatile boolean quicEnableBadNet;
    public volatile boolean reportZeroRttRequest;
    public volatile int rttReportLimit = 3;
    public volatile int heartbeatInterval = 30000;
    public volatile int quicMinSdkVersion = 21;
    public volatile int quicThreadPoolSize = 2;
    public volatile long quicMaxBodySize = 64 * 1024;
    public volatile long tunnelMaxBodySize = 64 * 1024;
    public volatile long largeBodyMaxSize = 1024 * 1024;
    public volatile int maxQueueWaitTime = 3000;
    public volatile int queuePollInterval = 100;
    public volatile int maxIdlePollCount = 50;
    public volatile String abTag = "";
    public volatile String abtestIndex = "";
    public final Set<String> forceTunnelHosts = new HashSet<>();
    public final Set<String> refuseHosts = new HashSet<>();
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

    public int getAckThresh() {
        return quicParams.containsKey("AckThresh") ? quicParams.get("AckThresh") : 0;
    }

    public int getActiveConnectionIdLimit() {
        return quicParams.containsKey("ActiveConnectionIdLimit") ? quicParams.get("ActiveConnectionIdLimit") : 0;
    }

    public int getCcAlgo() {
        return quicParams.containsKey("CcAlgo") ? quicParams.get("CcAlgo") : 0;
    }

    public int getConnectRetryCount() {
        return quicParams.containsKey("ConnectRetryCount") ? quicParams.get("ConnectRetryCount") : 0;
    }

    public int getConnectRetryInterval() {
        return quicParams.containsKey("ConnectRetryInterval") ? quicParams.get("ConnectRetryInterval") : 0;
    }

    public int getCwndInitOpen() {
        return quicParams.containsKey("CwndInitOpen") ? quicParams.get("CwndInitOpen") : 0;
    }

    public int getDisableActiveMigration() {
        return quicParams.containsKey("DisableActiveMigration") ? quicParams.get("DisableActiveMigration") : 0;
    }

    public int getDisableClearCid() {
        return quicParams.containsKey("DisableClearCid") ? quicParams.get("DisableClearCid") : 0;
    }

    public int getEnableFreeEcc() {
        return quicParams.containsKey("EnableFreeEcc") ? quicParams.get("EnableFreeEcc") : 0;
    }

    public int getEnableJniOpt() {
        return quicParams.containsKey("EnableJniOpt") ? quicParams.get("EnableJniOpt") : 0;
    }

    public int getEnableLogSendErrno() {
        return quicParams.containsKey("EnableLogSendErrno") ? quicParams.get("EnableLogSendErrno") : 0;
    }

    public int getEnableReportConnectErrno() {
        return quicParams.containsKey("EnableReportConnectErrno") ? quicParams.get("EnableReportConnectErrno") : 0;
    }

    public int getEnableReportConnectTrace() {
        return quicParams.containsKey("EnableReportConnectTrace") ? quicParams.get("EnableReportConnectTrace") : 0;
    }

    public int getEnableWriteLog() {
        return quicParams.containsKey("EnableWriteLog") ? quicParams.get("EnableWriteLog") : 0;
    }

    public int getInitCwnd() {
        return quicParams.containsKey("InitCwnd") ? quicParams.get("InitCwnd") : 0;
    }

    public int getInitialMaxData() {
        return quicParams.containsKey("InitialMaxData") ? quicParams.get("InitialMaxData") : 0;
    }

    public int getInitialMaxStreamDataBidiLocal() {
        return quicParams.containsKey("InitialMaxStreamDataBidiLocal") ? quicParams.get("InitialMaxStreamDataBidiLocal") : 0;
    }

    public int getInitialMaxStreamsBidi() {
        return quicParams.containsKey("InitialMaxStreamsBidi") ? quicParams.get("InitialMaxStreamsBidi") : 0;
    }

    public int getInitialRtt() {
        return quicParams.containsKey("InitialRtt") ? quicParams.get("InitialRtt") : 0;
    }

    public int getKeepAliveInterval() {
        return quicParams.containsKey("KeepAliveInterval") ? quicParams.get("KeepAliveInterval") : 0;
    }

    public int getLoopNum() {
        return quicParams.containsKey("LoopNum") ? quicParams.get("LoopNum") : 0;
    }

    public int getMaxAckDelay() {
        return quicParams.containsKey("MaxAckDelay") ? quicParams.get("MaxAckDelay") : 0;
    }

    public int getMaxIdleTimeout() {
        return quicParams.containsKey("MaxIdleTimeout") ? quicParams.get("MaxIdleTimeout") : 0;
    }

    public int getMaxUdpPayloadSize() {
        return quicParams.containsKey("MaxUdpPayloadSize") ? quicParams.get("MaxUdpPayloadSize") : 0;
    }

    public int getMaxWritePktCnt() {
        return quicParams.containsKey("MaxWritePktCnt") ? quicParams.get("MaxWritePktCnt") : 0;
    }

    public int getPskInterval() {
        return quicParams.containsKey("PskInterval") ? quicParams.get("PskInterval") : 0;
    }

    public int getPtoRatio() {
        return quicParams.containsKey("PtoRatio") ? quicParams.get("PtoRatio") : 0;
    }

    public int getQuicSwitch2002() {
        return quicParams.containsKey("QuicSwitch2002") ? quicParams.get("QuicSwitch2002") : 0;
    }

    public int getQuicSwitch2003() {
        return quicParams.containsKey("QuicSwitch2003") ? quicParams.get("QuicSwitch2003") : 0;
    }

    public int getQuicSwitch2005() {
        return quicParams.containsKey("QuicSwitch2005") ? quicParams.get("QuicSwitch2005") : 0;
    }

    public int getQuicSwitch2006() {
        return quicParams.containsKey("QuicSwitch2006") ? quicParams.get("QuicSwitch2006") : 0;
    }

    public int getQuicSwitch2007() {
        return quicParams.containsKey("QuicSwitch2007") ? quicParams.get("QuicSwitch2007") : 0;
    }

    public int getQuicSwitch2008() {
        return quicParams.containsKey("QuicSwitch2008") ? quicParams.get("QuicSwitch2008") : 0;
    }

    public int getQuicSwitch2009() {
        return quicParams.containsKey("QuicSwitch2009") ? quicParams.get("QuicSwitch2009") : 0;
    }

    public int getQuicSwitch2120() {
        return quicParams.containsKey("QuicSwitch2120") ? quicParams.get("QuicSwitch2120") : 0;
    }

    public int getQuicSwitch2300() {
        return quicParams.containsKey("QuicSwitch2300") ? quicParams.get("QuicSwitch2300") : 0;
    }

    public int getServerAbtest() {
        return quicParams.containsKey("ServerAbtest") ? quicParams.get("ServerAbtest") : 0;
    }

    public int getSocketRetryCount() {
        return quicParams.containsKey("SocketRetryCount") ? quicParams.get("SocketRetryCount") : 0;
    }

    public int getSocketRetryErrno() {
        return quicParams.containsKey("SocketRetryErrno") ? quicParams.get("SocketRetryErrno") : 0;
    }

    public int getSwitchSocketCb() {
        return quicParams.containsKey("SwitchSocketCb") ? quicParams.get("SwitchSocketCb") : 0;
    }

    public int getUseAdaptiveReorderThreshold() {
        return quicParams.containsKey("UseAdaptiveReorderThreshold") ? quicParams.get("UseAdaptiveReorderThreshold") : 0;
    }

    public int getUseAppLimit() {
        return quicParams.containsKey("UseAppLimit") ? quicParams.get("UseAppLimit") : 0;
    }

    public int getUseDynamicSwitchCcAlgo() {
        return quicParams.containsKey("UseDynamicSwitchCcAlgo") ? quicParams.get("UseDynamicSwitchCcAlgo") : 0;
    }

    public int getUseMinRttExpire() {
        return quicParams.containsKey("UseMinRttExpire") ? quicParams.get("UseMinRttExpire") : 0;
    }

    public int getEnable0Rtt() {
        return quicParams.containsKey("Enable0Rtt") ? quicParams.get("Enable0Rtt") : 0;
    }

    public int getMaxRetransmitDuration() {
        return quicParams.containsKey("MaxRetransmitDuration") ? quicParams.get("MaxRetransmitDuration") : 0;
    }
}
