/*
 * Routes network requests to one of three lazily built SharkTunnelService instances: a QUIC
 * service, a VIP TCP service and a default TCP service. chooseService decides the route, and exec,
 * connection callbacks, connect, channel lookup and tunnel state or type all pass through it; a
 * null request takes the default path. The three service fields are volatile and created with
 * double-checked locking on the class object, so every wrapper instance shares one lock. The VIP
 * service exists only between initTcpVipService and a VeryHigh releaseVipService. initQuicConfig
 * runs before each QUIC service is constructed and pushes NetworkConfig values into MQuicManager's
 * global settings.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.Build;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.util.ErrorReporter;
import com.dianping.nvnetwork.util.UdpSwitch;
import com.dianping.nvtunnelkit.kit.AbstractTunnelChannel;
import com.dianping.nvtunnelkit.kit.TerminalHandler;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.mquic.MQuicConfig;
import com.sankuai.meituan.mquic.MQuicManager;

import rx.Observable;

public final class SharkTunnelWrapper implements HttpService {
    /**
     * Static redirect used by PatchProxy in every method: when isSupport returns true for this
     * field and the method's integer id, accessDispatch handles the call and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8117512156953190846L);
    }

    /**
     * Volatile so the unlocked null checks in the double-checked locking see a fully built
     * service; null unless initTcpVipService has run and no VeryHigh releaseVipService has cleared
     * it since.
     */
    public volatile SharkTunnelService tcpVipService;
    public volatile SharkTunnelService tcpOldService;
    /**
     * Created either for an only-QUIC request or when the QUIC switches allow it; once set, it is
     * never cleared in this class.
     */
    public volatile SharkTunnelService quicService;
    public Context context;
    /**
     * Captured from NetworkConfig.getInstance() at construction; initQuicConfig reads most QUIC
     * settings through this field.
     */
    public NetworkConfig config;

    public SharkTunnelWrapper(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9398778)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9398778);
            return;
        }
        this.context = context;
        config = NetworkConfig.getInstance();
    }

    /**
     * A null request never matches the only-QUIC or VeryHigh branches, so the callback lands on
     * tcpOldService; any exception is only logged and the callback is dropped.
     */
    public final void addConnectionCallback(ConnectionListener connectionCallback) {
        if (PatchProxy.isSupport(new Object[]{connectionCallback}, this, changeQuickRedirect, 6931702)) {
            PatchProxy.accessDispatch(new Object[]{connectionCallback}, this, changeQuickRedirect, 6931702);
            return;
        }
        try {
            chooseService(null).addConnectionCallback(connectionCallback);
        } catch (Exception e) {
            TunnelLogger.logError("SharkTunnelWrapperService", "addNvConnectionCallback error, " + e.getMessage());
        }
    }

    /**
     * Unlike tcpOldService, the VIP service connects right after it is built; while an instance
     * exists, further calls do nothing.
     */
    public final void initTcpVipService(RequestPriority requestPriority) {
        if (PatchProxy.isSupport(new Object[]{requestPriority, new Integer(1)}, this, changeQuickRedirect, 15238888)) {
            PatchProxy.accessDispatch(new Object[]{requestPriority, new Integer(1)}, this, changeQuickRedirect, 15238888);
            return;
        }
        if (tcpVipService == null) {
            synchronized (SharkTunnelWrapper.class) {
                if (tcpVipService == null) {
                    tcpVipService = new SharkTunnelService(context, SharkTunnelService.UseType.TCP_VIP, 1);
                    tcpVipService.connect();
                }
            }
        }
    }

    /**
     * Does nothing unless the priority is VeryHigh and a VIP service exists. It detaches the
     * terminal's callback, if there is a terminal, before closing, then nulls the field so
     * chooseService stops routing there and a later initTcpVipService builds a fresh instance.
     */
    public final synchronized void releaseVipService(RequestPriority requestPriority) {
        if (PatchProxy.isSupport(new Object[]{requestPriority}, this, changeQuickRedirect, 14197241)) {
            PatchProxy.accessDispatch(new Object[]{requestPriority}, this, changeQuickRedirect, 14197241);
            return;
        }
        synchronized (SharkTunnelWrapper.class) {
            if (tcpVipService != null && requestPriority == RequestPriority.VeryHigh) {
                TerminalHandler terminalHandler = tcpVipService.getTunnelChannel().findTerminal();
                if (terminalHandler != null) {
                    terminalHandler.setCallback(null);
                }
                tcpVipService.close();
                tcpVipService = null;
            }
        }
    }

    /**
     * Each request that chooseService routes to the VIP service is reported to ErrorReporter with
     * its URL before it is executed.
     */
    @Override
    public final Observable<Response> exec(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 14165998)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 14165998);
        }
        SharkTunnelService service = chooseService(request);
        if (service == tcpVipService) {
            ErrorReporter.report("VeryHigh request, use sharkTcpVipService: " + request.url());
        }
        return service.exec(request);
    }

    /**
     * Worked cases: an only-QUIC request gets quicService; a request whose priority equals
     * VeryHigh.getValue() gets tcpVipService if one exists; every other request, and null, gets
     * tcpOldService. Choosing can also create quicService or tcpOldService as a side effect.
     */
    public final SharkTunnelService chooseService(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 15136007)) {
            return (SharkTunnelService) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 15136007);
        }
        // Only-QUIC requests skip the switch, SDK-level and library-loaded checks below, and the
        // QUIC service built here is not preconnected.
        if (request != null && request.isOnlyQuic()) {
            if (quicService == null) {
                synchronized (SharkTunnelWrapper.class) {
                    if (quicService == null) {
                        initQuicConfig();
                        quicService = new SharkTunnelService(context, SharkTunnelService.UseType.QUIC);
                        NVGlobal.debug();
                    }
                }
            }
            return quicService;
        }

        //Quic 开关.
        boolean isQuicEnable = NetworkUtils.isWifi(context) ? NetworkConfig.getInstance().isWifiQuicEnabled() : NetworkConfig.getInstance().isQuicEnabled();
        // QUIC is set up only when all of these hold: the switch for the current network type
        // (Wi-Fi or not) is on, UdpSwitch is enabled, the SDK is at least the configured minimum,
        // and the native library has loaded. Even then, non-only-QUIC requests fall through to TCP
        // below. This block only prepares and optionally preconnects QUIC.
        if (quicService == null && isQuicEnable && UdpSwitch.isEnabled()
                && Build.VERSION.SDK_INT >= NetworkConfig.getInstance().getQuicMinSdkVersion()
                && MQuicManager.isQuicLoadedOk()) {
            synchronized (SharkTunnelWrapper.class) {
                if (quicService == null) {
                    initQuicConfig();
                    quicService = new SharkTunnelService(context, SharkTunnelService.UseType.QUIC);

                    if (NetworkConfig.getInstance().isQuicPreconnectEnabled()) {
                        quicService.connect();
                    }
                    NVGlobal.debug();
                }
            }
        }

        // Priority is compared as an int; after releaseVipService has nulled the field, a VeryHigh
        // request falls through to tcpOldService.
        if (tcpVipService != null && request != null && request.getPriority() == RequestPriority.VeryHigh.getValue()) {
            return tcpVipService;
        }

        // The default service is built without calling connect; connectTunnel or the service's own
        // exec path must open it.
        if (tcpOldService == null) {
            synchronized (SharkTunnelWrapper.class) {
                if (tcpOldService == null) {
                    tcpOldService = new SharkTunnelService(context, SharkTunnelService.UseType.TCP_OLD);
                }
            }
        }
        return tcpOldService;
    }

    /**
     * Builds a new MQuicConfig on every call, fills its transport, congestion and client sections
     * from NetworkConfig, sets static MQuicConfig flags, installs the config in MQuicManager and
     * then sets the numbered switches. Both callers run it under the class lock just before
     * constructing a QUIC service.
     */
    public final void initQuicConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7334503)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7334503);
            return;
        }

        MQuicConfig quicConfig = new MQuicConfig();

        //Transport Config
        MQuicConfig.TransportConfig transportConfig = quicConfig.getTransportConfig();
        transportConfig.setActive_connection_id_limit_(config.getActiveConnectionIdLimit());
        transportConfig.setDisable_active_migration_(config.getDisableActiveMigration());
        transportConfig.setInitial_max_data_(config.getInitialMaxData());
        transportConfig.setMax_ack_delay_(config.getMaxAckDelay());
        transportConfig.setMax_idle_timeout_(config.getMaxIdleTimeout());
        transportConfig.setInitial_max_stream_data_bidi_local_(config.getInitialMaxStreamDataBidiLocal());
        transportConfig.setInitial_max_streams_bidi_(config.getInitialMaxStreamsBidi());
        //0/1RTT
        transportConfig.setEnable_0_rtt_(NetworkConfig.getInstance().getEnable0Rtt());
        transportConfig.setMax_retransmit_duration_(NetworkConfig.getInstance().getMaxRetransmitDuration());

        //拥塞控制
        MQuicConfig.CongestionConfig congestionConfig = quicConfig.getCongestionConfig();
        congestionConfig.setAck_thresh_(config.getAckThresh());
        congestionConfig.setCc_algo_(config.getCcAlgo());
        congestionConfig.setInit_cwnd_(config.getInitCwnd());
        congestionConfig.setInitial_rtt_(config.getInitialRtt());
        congestionConfig.setMax_udp_payload_size_(config.getMaxUdpPayloadSize());
        congestionConfig.setUse_adaptive_reorder_threshold_(config.getUseAdaptiveReorderThreshold());
        congestionConfig.setUse_app_limit_(config.getUseAppLimit());
        congestionConfig.setUse_dynamic_switch_cc_algo_(config.getUseDynamicSwitchCcAlgo());
        congestionConfig.setUse_min_rtt_expire(config.getUseMinRttExpire());

        //自定义客户端参数
        MQuicConfig.ClientCustomConfig clientCustomConfig = quicConfig.getClientCustomConfig();
        clientCustomConfig.setMax_write_pkt_cnt_(config.getMaxWritePktCnt());
        clientCustomConfig.setEnable_jni_opt_(config.getEnableJniOpt());
        clientCustomConfig.setEnable_report_connect_errno_(config.getEnableReportConnectErrno());
        clientCustomConfig.setConnect_retry_count_(config.getConnectRetryCount());
        clientCustomConfig.setConnect_retry_interval_(config.getConnectRetryInterval());
        clientCustomConfig.setEnable_log_send_errno_(config.getEnableLogSendErrno());
        clientCustomConfig.setEnable_report_connect_trace_(config.getEnableReportConnectTrace());
        clientCustomConfig.setEnable_write_log_(config.getEnableWriteLog());
        clientCustomConfig.setCwnd_init_open_(config.getCwndInitOpen());
        clientCustomConfig.setPto_ratio_(config.getPtoRatio());
        clientCustomConfig.setDisable_clear_cid_(config.getDisableClearCid());
        clientCustomConfig.setServer_abtest_(config.getServerAbtest());
        clientCustomConfig.setEnable_free_ECC_(config.getEnableFreeEcc());
        clientCustomConfig.setPsk_interval_(config.getPskInterval());
        clientCustomConfig.setKeep_alive_interval_(config.getKeepAliveInterval());

        // set socket retry
        clientCustomConfig.setSocket_retry_count_(config.getSocketRetryCount());
        clientCustomConfig.setSocket_retry_errno_(config.getSocketRetryErrno());

        try {
            // Empty index gives 0 and "12" gives 12; a non-numeric value throws, the trace is
            // printed and the setter is skipped, so the index keeps whatever the new MQuicConfig
            // holds by default.
            clientCustomConfig.setAbtest_index_(StringUtils.isEmpty(config.getAbtestIndex()) ? 0 : Integer.parseInt(config.getAbtestIndex()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These are static fields, so they change MQuicConfig for the whole process;
        // switchSocketCb is true only when the configured value is exactly 1.
        MQuicConfig.switchSocketCb = config.getSwitchSocketCb() == 1;
        MQuicConfig.loopNum = config.getLoopNum();
        MQuicConfig.quicImplV2Enable = config.isQuicImplV2Enabled();
        MQuicConfig.quicClientV2Enable = config.isQuicClientV2Enabled();
        // The QUIC thread pool is set up only when impl V2 is enabled, and that happens before the
        // config is handed to setQuicConfig.
        if (config.isQuicImplV2Enabled()) {
            MQuicManager.initQuicThreadPool(config.getQuicThreadPoolSize(), false);
        }
        MQuicManager.setQuicConfig(quicConfig);

        // [switch config]
        MQuicManager.setQuicSwitch(2002, config.getQuicSwitch2002());
        MQuicManager.setQuicSwitch(2003, config.getQuicSwitch2003());
        MQuicManager.setQuicSwitch(2005, config.getQuicSwitch2005());
        MQuicManager.setQuicSwitch(2006, config.getQuicSwitch2006());
        MQuicManager.setQuicSwitch(2007, config.getQuicSwitch2007());
        MQuicManager.setQuicSwitch(2008, config.getQuicSwitch2008());
        MQuicManager.setQuicSwitch(2009, config.getQuicSwitch2009());
        MQuicManager.setQuicSwitch(2120, config.getQuicSwitch2120());
        MQuicManager.setQuicSwitch(2300, config.getQuicSwitch2300());
    }

    /**
     * Returns the channel of whichever service chooseService picks, which may create that service
     * first.
     */
    public final AbstractTunnelChannel getTunnelHandler(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 3108986)) {
            return (AbstractTunnelChannel) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 3108986);
        }
        return chooseService(request).getTunnelChannel();
    }

    /**
     * With a null request this connects tcpOldService; an only-QUIC request connects the QUIC
     * service that the choosing step skipped preconnecting.
     */
    public final void connectTunnel(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 13661758)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 13661758);
            return;
        }
        chooseService(request).connect();
    }

    /**
     * Reads the default-path service's state; any exception is swallowed and Integer.MAX_VALUE is
     * returned instead.
     */
    public final int getTunnelState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12448735)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12448735);
        }
        try {
            return chooseService(null).getTunnelState();
        } catch (Exception e) {
            return 0x7fffffff;
        }
    }

    /**
     * Unlike getTunnelState there is no catch here, so an exception from choosing or reading the
     * type reaches the caller.
     */
    public final int getTunnelType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10918852)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10918852);
        }
        return chooseService(null).getTunnelType();
    }
}
