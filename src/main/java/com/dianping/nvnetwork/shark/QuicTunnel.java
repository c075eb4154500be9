/*
 * Carries requests over QUIC connections and adds a zero-RTT early-data path on top of the routing
 * in SharkTunnelWrapper2. selectTunnel is the hub. When zero-RTT is on and the pool is empty, it
 * checks compliance, opens one connection to the IP that onConnectionSuccess saved under
 * last_best_ip, and routes opted-in requests to it. close drops that connection and re-arms the IP
 * saving. Most hooks call the superclass first and then record per-request timing, IP and zero-RTT
 * status in RequestStats, and onEarlyDataResult later stamps the early-data outcome onto pending
 * requests on that connection. setListener wraps the caller's listener so that RTT and success
 * data reach the NetQualityMonitor before results are forwarded.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.dianping.nvnetwork.CleanConstants;
import com.dianping.nvnetwork.FileUtils;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.RequestListener;
import com.dianping.nvnetwork.RequestStats;
import com.dianping.nvnetwork.TunnelCompletion;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetQualityMonitor;
import com.dianping.nvnetwork.tnold.MetricsReporter;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.ext.MonitorProvider;
import com.dianping.nvtunnelkit.kit.BaseCameraMode;
import com.dianping.nvtunnelkit.kit.TunnelOptions;
import com.dianping.nvtunnelkit.logger.LogTags;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mquic.MQuicAsyncClientV2;
import com.sankuai.meituan.mquic.MQuicManager;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public final class QuicTunnel extends SharkTunnelWrapper2<QuicConnection> implements ListenerAware {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG;
    /**
     * Early-data connection created by selectTunnel when the pool is empty; it is null until then
     * and again after close, which lets selectTunnel open a fresh one.
     */
    public QuicConnection quicConnection;
    /**
     * True while the next successful connection's IP should be written to storage as last_best_ip;
     * the constructor and close set it, and one write clears it.
     */
    public boolean shouldStoreBestIp;
    public NetQualityMonitor monitor;
    /**
     * Set to true just before the connectivity-change receiver is registered in the constructor;
     * volatile so other threads see the write.
     */
    public volatile boolean networkReceiverRegistered;

    static {
        PaladinReporter.reportId(-6532637215735477242L);
        TAG = LogTags.tag("QuicTunnel");
    }

    @Override
    public final QuicConnection createConnection(ConnectionConfig config, SocketAddress address){
        // Same dispatch guard as in the other methods; a supporting redirect supplies the
        // connection instead of the constructor below.
        if(PatchProxy.isSupport(new Object[]{config, address}, this, changeQuickRedirect, 11784064)){
            return (QuicConnection)PatchProxy.accessDispatch(new Object[]{config, address}, this, changeQuickRedirect, 11784064);
        }
        return new QuicConnection(config, address);
    }

    /**
     * Marks the first early-data attempt: it adds 100 to the compliance report code and makes the
     * init report code 100 instead of 0.
     */
    public boolean firstConnect;

    public QuicTunnel(Context context, TunnelCompletion completion, TunnelOptions options, BaseCameraMode baseCameraMode) {
        super(context, completion, options, baseCameraMode);
        if (PatchProxy.isSupport(new Object[]{context, completion, options, baseCameraMode}, this, changeQuickRedirect, 1654978)) {
            PatchProxy.accessDispatch(new Object[]{context, completion, options, baseCameraMode}, this, changeQuickRedirect, 1654978);
            return;
        }
        // Both flags start true, so the first successful connection stores its IP and the first
        // early-data attempt is reported as a first connect.
        this.shouldStoreBestIp = true;
        this.firstConnect = true;
        // A second guard covers only receiver registration; when it dispatches, no receiver is
        // registered here, but the monitor below is still obtained.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11597241)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11597241);
        } else {
            this.networkReceiverRegistered = true;
            // Connectivity changes are delivered to NetworkChangeReceiver, which is given this
            // tunnel.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(new NetworkChangeReceiver(this), filter);
        }
        this.monitor = NetQualityMonitor.getInstance(context);
    }

    /**
     * Receives the early-data outcome for a connection. Status 1 is reported as code 200 and any
     * other value as 400, with the connection's connect time as the measured value.
     */
    public static void onEarlyDataResult(QuicTunnel tunnel, QuicConnection connection, int status) {
        if(PatchProxy.isSupport(new Object[]{connection, status
        }, tunnel, changeQuickRedirect, 13562121)) {
            PatchProxy.accessDispatch(new Object[]{connection, status
            }, tunnel, changeQuickRedirect, 13562121);
            return;
        }
        if (NetworkConfig.getInstance().reportZeroRttRequest) {
            MonitorProvider.getMonitor().pv4(0, "0rtt_request_count", 0, 5, status == 1 ? 200 : 400, 10, 10, connection.getConnectTime(), "", "", 100);
            if (NVGlobal.debug()) {
                TunnelLogger.log("mquic", "Early data 0rtt 0rtt_request_count " + connection.getConnectTime() + " status " + status);
            }
        }
        // Only pending requests whose record holds this exact connection instance (reference
        // comparison) get the status, which replaces what selectTunnel set; requests on other
        // connections are left alone.
        for (MetricsReporter.RequestEntry entry : tunnel.pendingRequests.values()) {
            CleanConstants record = entry.record;
            if (record.connection == connection) {
                if (NVGlobal.debug()) {
                    TunnelLogger.log("mquic", "Early data 0rtt handle 0rtt status " + record.request.url);
                }
                RequestStats.get(record.request.id).setZeroRttStatus(status);
            }
        }
    }

    @Override
    public final void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16226356)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16226356);
            return;
        }
        // Base teardown runs first. The flag is then re-armed so the next successful connection
        // refreshes last_best_ip, and the early-data connection is dropped so a later selectTunnel
        // with an empty pool may open a new one.
        super.close();
        this.shouldStoreBestIp = true;
        this.quicConnection = null;
    }

    @Override
    public final void onConnectionSuccess(QuicConnection sharkConnection) {
        if (PatchProxy.isSupport(new Object[]{sharkConnection}, this, changeQuickRedirect, 3951939)) {
            PatchProxy.accessDispatch(new Object[]{sharkConnection}, this, changeQuickRedirect, 3951939);
            return;
        }
        super.onConnectionSuccess(sharkConnection);
        TunnelLogger.log(TAG, "onConnectionSuccess, connection id: " + sharkConnection.getConnectionId() + ", ip:" + sharkConnection.getIp());
        // The connection's own RTT is reported with an empty URL, apart from the per-request RTTs
        // reported by the listener wrapper.
        if (MonitorConfig.getInstance().isRttReportEnabled()) {
            this.monitor.reportLongLinkRtt("", sharkConnection.getRtt());
        }
        // The IP is written at most once between re-arms: after one write the flag stays false
        // until close. The stored IP is what selectTunnel later reads to open the early-data
        // connection.
        if (this.shouldStoreBestIp && NetworkConfig.getInstance().isZeroRttEnabled()) {
            MQuicAsyncClientV2.storageWriteString("last_best_ip", sharkConnection.getIp());
            this.shouldStoreBestIp = false;
        }
    }

    @Override
    public final void onRequestSent(TunnelRequest request, QuicConnection sharkConnection,
                     long sendTime, int length, byte result) {
        if (PatchProxy.isSupport(new Object[]{request, sharkConnection, sendTime, Integer.valueOf(length), result}, this, changeQuickRedirect, 9560972)) {
            PatchProxy.accessDispatch(new Object[]{request, sharkConnection, sendTime, Integer.valueOf(length), result}, this, changeQuickRedirect, 9560972);
            return;
        }
        super.onRequestSent(request, sharkConnection, sendTime, length, result);
        TunnelStatsRecorder.recordEvent(request, sharkConnection, sendTime, length, result);
    }

    @Override
    public final void onSendStateChanged(TunnelRequest request, QuicConnection sharkConnection, byte state) {
        if (PatchProxy.isSupport(new Object[]{request, sharkConnection, state}, this, changeQuickRedirect, 4572982)) {
            PatchProxy.accessDispatch(new Object[]{request, sharkConnection, state}, this, changeQuickRedirect, 4572982);
            return;
        }
        super.onSendStateChanged(request, sharkConnection, state);
        TunnelStatsRecorder.recordState(request, sharkConnection, state);
        String id = request.id;
        // Requests without an id skip per-request stats, but the base handling and state recording
        // above have already run.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        // State 0 is taken as the moment of sending: it marks the stats entry and starts the
        // long-link latency clock for this id, using wall-clock milliseconds.
        if (state == 0) {
            RequestStats.get(id).markSent();
            this.monitor.recordLongLinkLatency(id, System.currentTimeMillis());
        }
    }

    @Override
    public final QuicConnection selectTunnel(TunnelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 13025787)) {
            return (QuicConnection) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 13025787);
        }
        // Availability is 1 only when the pool is empty and the request allows zero-RTT; for
        // example, an empty pool with enableZeroRtt false gives 0.
        RequestStats.Entry stats = RequestStats.get(request.id);
        if (getListOfConnections().getAll().isEmpty() && request.enableZeroRtt) {
            stats.setZeroRttAvailable(1);
        } else {
            stats.setZeroRttAvailable(0);
        }

        // This guard covers only the early-data setup block; when it dispatches, the status and
        // routing steps below still run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9110149)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9110149);
        } else if (NetworkConfig.getInstance().isZeroRttEnabled() && this.quicConnection == null && getListOfConnections().getAll().isEmpty()) {
            // Setup runs only when zero-RTT is on, no early-data connection exists yet and the
            // pool is empty, so while setup keeps failing, the compliance check repeats on every
            // selection.
            boolean compliant = false;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4325135)) {
                compliant = (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4325135);
            } else {
                try {
                    long startTime = SystemClock.elapsedRealtime();
                    // Timed with the monotonic clock. Any exception leaves compliant false, so no
                    // early-data connection is attempted.
                    compliant = MQuicManager.is0rttCompliant();
                    int cost = (int) (SystemClock.elapsedRealtime() - startTime);
                    if (NetworkConfig.getInstance().isMonitorEnabled()) {
                        // The report code combines the result with the first-attempt flag:
                        // compliant on the first attempt gives 200 + 100 = 300, and non-compliant
                        // after the first attempt gives 400.
                        MonitorProvider.getMonitor().pv4(0, "tunnel_0rtt_compliant", 0, 5, (compliant ? 200 : 400) + (this.firstConnect ? 100 : 0), 10, 10, cost, "", "", 100);
                    }
                    if (NVGlobal.debug()) {
                        TunnelLogger.log("mquic", "Early data 0rtt is0rttCompliant: " + compliant + "  " + cost);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (compliant) {
                long createStart = SystemClock.elapsedRealtime();
                // Reads the IP saved by onConnectionSuccess. If none was saved, nothing is created
                // and quicConnection stays null, so the request falls through to the base
                // selection.
                String lastBestIp = MQuicAsyncClientV2.storageReadString("last_best_ip");
                if(StringUtils.isNotEmpty(lastBestIp)){
                    // The early-data connection always targets port 443 on that IP, with an
                    // EarlyDataCallback bound to this tunnel.
                    InetSocketAddress address = new InetSocketAddress(lastBestIp, 443);
                    this.quicConnection = QuicConnectionFactory.create(address, new EarlyDataCallback(this));
                    this.quicConnection.connect();

                    // The cost covers reading storage, creating the connection and calling
                    // connect.
                    int createCost = (int) (SystemClock.elapsedRealtime() - createStart);
                    if (NetworkConfig.getInstance().isMonitorEnabled()) {
                        // The init report carries 100 on the first attempt and 0 later, with
                        // createCost as its value; firstConnect is cleared only when this report
                        // is sent.
                        MonitorProvider.getMonitor().pv4(0, "tunnel_0rtt_init", 0, 5, this.firstConnect ? 100 : 0, 10, 10, createCost, "", "", 100);
                        this.firstConnect = false;
                    }

                    if (NVGlobal.debug()) {
                        TunnelLogger.log("mquic", "Early data 0rtt connect create, cost: " + createCost);
                    }
                }

            }
        }

        // add status of 0rtt flow
        if (!NetworkConfig.getInstance().isZeroRttEnabled()) {
            // Checks run in order and the first match wins: -1 when zero-RTT is off, -2 when the
            // pool is not empty, -3 when the request opted out, and 0 when the request is
            // eligible. For example, zero-RTT on, two pooled connections and an opted-out request
            // give -2, not -3.
            RequestStats.get(request.id).setZeroRttStatus(-1);
        } else if (!getListOfConnections().getAll().isEmpty()) {
            RequestStats.get(request.id).setZeroRttStatus(-2);
        } else if (!request.enableZeroRtt) {
            RequestStats.get(request.id).setZeroRttStatus(-3);
        } else {
            RequestStats.get(request.id).setZeroRttStatus(0);
        }

        // The early-data connection is chosen only while it exists, the pool is still empty and
        // the request allows zero-RTT. Once any pooled connection exists, requests go to the base
        // selection even if quicConnection is still set.
        if (null != this.quicConnection && getListOfConnections().getAll().isEmpty() && request.enableZeroRtt) {
            if (NVGlobal.debug()) {
                TunnelLogger.log("mquic", "Early data 0rtt connection has been choose. url: " + request.url + " id:" + request.id);
            }
            return this.quicConnection;
        } else {
            if (NVGlobal.debug()) {
                TunnelLogger.log("mquic", "Early data 0rtt connection has been not choose. isEnable0Rtt: " + request.enableZeroRtt + " ConnectionsNum: " + getListOfConnections().getAll().size() + " quicConnection0Rtt: " + this.quicConnection +
                        " is0rttCompliant: " + null + " url: " + request.url);
            }
            return super.selectTunnel(request);
        }
    }

    @Override
    public final void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16383368)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16383368);
            return;
        }
        super.start();
        TunnelLogger.log("mquic", "Early data 0rtt connect start, switch: " + NetworkConfig.getInstance().isZeroRttEnabled());
    }

    @Override
    public final void onConnectionSelected(TunnelRequest request, QuicConnection sharkConnection) {
        if (PatchProxy.isSupport(new Object[]{request, sharkConnection}, this, changeQuickRedirect, 4102829)) {
            PatchProxy.accessDispatch(new Object[]{request, sharkConnection}, this, changeQuickRedirect, 4102829);
            return;
        }
        super.onConnectionSelected(request, sharkConnection);
        String id = request.id;
        if (StringUtils.isEmpty(id)) {
            return;
        }
        // Selection and send times are both stamped at selection, together with the chosen
        // connection's IP; requests with an empty id are not tracked.
        RequestStats.get(id).recordSelectTime();
        RequestStats.get(id).recordSendTime();
        RequestStats.get(id).setIp(sharkConnection.getIp());
    }

    @Override
    public final void onRequestQueued(TunnelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 4779751)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 4779751);
            return;
        }
        super.onRequestQueued(request);
    }

    @Override
    public final void onRequestFinished(TunnelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 14500517)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 14500517);
            return;
        }
        super.onRequestFinished(request);
    }

    @Override
    public final void setReady(boolean ready) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4890162)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4890162);
            return;
        }
        super.setReady(ready);
        if (ready) {
            // Ready time is a nanoTime stamp, and -1 marks not ready.
            RequestStats.setReadyTime(System.nanoTime());
        } else {
            RequestStats.setReadyTime(-1);
        }
    }

    @Override
    public final void setListener(final RequestListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 12048313)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 12048313);
            return;
        }
        // The base class receives this wrapper, not the caller's listener. The wrapper updates
        // stats and the monitor before forwarding, forwards nothing when the given listener is
        // null, and does not forward onStart.
        super.setListener(new RequestListener() {
            @Override
            public void onStart(CleanConstants statsItem) {
            }

            @Override
            public void onResponse(CleanConstants statsItem) {
                RequestStats.Entry stats = RequestStats.get(statsItem.response.id);
                FileUtils info = statsItem.response;
                // On success, the success flag comes from the result code being positive. Elapsed
                // time is recomputed in milliseconds from the entry's nanoTime start: 250,000,000
                // ns since start gives 250.
                if (statsItem.response.success) {
                    stats.setResultCode(info.resultCode).setSuccess(info.resultCode > 0);
                    statsItem.elapsedTime = (System.nanoTime() - stats.startTime) / 1000000;
                    // With the limit on, only attempts below rttReportLimit are reported; with a
                    // limit of 3, attempts 0 to 2 report and attempt 3 does not.
                    if (MonitorConfig.getInstance().limitRttReport) {
                        if(statsItem.attempts < NetworkConfig.getInstance().rttReportLimit){
                            QuicTunnel.this.monitor.reportLongLinkRtt(statsItem.request.url, statsItem.elapsedTime);
                        }
                    }else{
                        QuicTunnel.this.monitor.reportLongLinkRtt(statsItem.request.url, statsItem.elapsedTime);
                    }
                    QuicTunnel.this.monitor.recordSuccess(info.id);
                } else {
                    // On failure, the item's own figures are copied into the stats entry, and the
                    // entry's total time divided by 1,000,000 is reported as RTT.
                    stats.setStatus(statsItem.status);
                    stats.setElapsedTime(statsItem.elapsedTime);
                    stats.setRequestSize(info.requestSize);
                    stats.setResponseSize(info.responseSize);
                    stats.setErrorCode(info.errorCode);
                    QuicTunnel.this.monitor.reportRtt(stats.totalTime / 1000000);
                    QuicTunnel.this.monitor.recordRtt(info.id);
                }
                // The caller's listener sees the item after the updates above, including the
                // recomputed elapsedTime on success.
                if (listener != null) {
                    listener.onResponse(statsItem);
                }
            }

            @Override
            public void onFailed(CleanConstants statsItem, String reason) {
                if (listener != null) {
                    listener.onFailed(statsItem, reason);
                }
            }

            @Override
            public void onSendError(CleanConstants statsItem, SendException exception) {
                if (listener != null) {
                    listener.onSendError(statsItem, exception);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }
}
