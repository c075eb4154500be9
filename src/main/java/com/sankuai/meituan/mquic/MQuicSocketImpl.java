/*
 * Adapts a QUIC client to the TunnelSocket interface. startConnection creates an
 * MQuicAsyncClientV2 with this object as its event listener, and the client reports back through
 * onNativeEvent with an event code. Incoming data is queued per stream id in streamReadQueues and
 * the callback is told the stream is readable; read then drains those queues into the caller's
 * buffer. Each write opens a new stream and sends what the client accepts, parks any leftover in
 * pendingWrites, and resends it when a writable event arrives for that stream. When
 * MQuicConfig.switchSocketCb was on at construction, read and stream-close events run on one
 * single-thread executor and writable events on another; otherwise they run on the calling thread.
 * Timing stamps, the connection id and the handshake trace are gathered for monitoring.
 */
package com.sankuai.meituan.mquic;

import android.os.Build;
import android.os.Process;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.nvtunnelkit.core.TunnelExecutor;
import com.dianping.nvtunnelkit.ext.MonitorProvider;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.AddressUtils;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import dianping.com.nvlinker.NVLinker;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class MQuicSocketImpl implements TunnelSocket, MQuicAsyncClientV2.EventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until startConnection gets an InetSocketAddress; every I/O method checks it first and
     * returns -1 or null, or fails the write, while it is null.
     */
    public volatile MQuicAsyncClientV2 mquicClient;
    public volatile TunnelSocket.Callback callback;
    /**
     * Built once by getHandshakeTrace and then returned as is, so timing stamps added after the
     * first build never reach it.
     */
    public volatile JSONObject handshakeTrace;

    /**
     * 读取的数据包，按 streamId 缓存
     */
    public ConcurrentHashMap<Integer, LinkedList<byte[]>> streamReadQueues;
    /**
     * 需要写的数据
     */
    public ConcurrentHashMap<Long, byte[]> pendingWrites;
    // 连接id
    public String connectionId;
    // 连接各阶段的时间戳
    public ConcurrentHashMap<String, Long> timings;
    /**
     * 读线程池
     */
    public ExecutorService readExecutor;

    /**
     * 写线程池
     */
    public ExecutorService writeExecutor;

    static {
        PaladinReporter.reportId(-3585174767778714069L);
    }

    /**
     * Executors are created only if switchSocketCb is on at this moment; if they stay null,
     * onNativeEvent runs every event inline, because each dispatch checks for a null executor.
     */
    public MQuicSocketImpl() {
        // Each method below has the same guard: when PatchProxy reports a redirect for it, the
        // call goes to accessDispatch and the normal body is skipped.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11559802)) {
            this.streamReadQueues = new ConcurrentHashMap<>();
            this.pendingWrites = new ConcurrentHashMap<>();
            this.connectionId = null;
            this.timings = new ConcurrentHashMap<>();
            // 异步处理是否开启
            if (MQuicConfig.switchSocketCb) {
                // Both executors share this factory, so their threads run each task through
                // PriorityRunnable at foreground priority. A single thread per executor keeps
                // events of that kind in arrival order.
                PriorityThreadFactory priorityThreadFactory = new PriorityThreadFactory();
                //异步读, 60s
                this.readExecutor = Jarvis.newSingleThreadExecutor("mquic_read", priorityThreadFactory, "tunnel_kit_mquic_socket_read", 60);
                //异步缓冲写
                this.writeExecutor = Jarvis.newSingleThreadExecutor("mquic_write", priorityThreadFactory, "tunnel_kit_mquic_socket_write", 60);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11559802);
    }

    /**
     * Static and fire-and-forget: the work is queued on TunnelExecutor. Event 200 logs data as a
     * warning, 201 sends a metric, and any other code is only debug-logged.
     */
    public static void reportEvent(final int ret, final int retCode, final byte[] data, final int domainLen, final HashMap<String, String> extras) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(ret), Integer.valueOf(retCode), data, Integer.valueOf(domainLen), extras}, null, changeQuickRedirect, 8374544)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(ret), Integer.valueOf(retCode), data, Integer.valueOf(domainLen), extras}, null, changeQuickRedirect, 8374544);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                if (ret != 200) {
                    if (ret == 201) {
                        try {
                            // Any failure while building or sending the metric is swallowed, so
                            // monitoring can never throw into the reporting thread.
                            MetricMonitor monitor = new MetricMonitor(390, NVLinker.getContext(), NVLinker.getUnionID());
                            for (Map.Entry<String, String> entry : extras.entrySet()) {
                                monitor.addTag(entry.getKey(), entry.getValue());
                            }
                            String str = Build.MANUFACTURER;
                            String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                            monitor.addTag("manufacturer", str);
                            monitor.addTag("os", sdkVersion);
                            monitor.addTag("network_status", String.valueOf(NetworkUtils.getNetworkStatus()));
                            // The data bytes, decoded with the default charset, become the metric
                            // key; nCopies(1, 1.0f) makes a one-element list [1.0], so each event
                            // counts once.
                            monitor.addValues(new String(data), new ArrayList(Collections.nCopies(1, Float.valueOf(1.0f)))).send();
                            return;
                        } catch (Throwable ignored) {
                            return;
                        }
                    }
                    MQuicLogger.logDebug("QUIC_EVENT_OTHER>>>" + ret);
                    return;
                }
                MQuicLogger.logWarning("MQuicSocketImplCid", new String(data));
            }
        };
        TunnelExecutor.getInstance().submit(runnable);
    }

    /**
     * ret selects the event; retCode carries an event-specific integer (an error code, a stream id
     * or an accept flag), and data carries a payload such as the connection id.
     */
    public void onNativeEvent(final int ret, final int retCode, final byte[] data, final int domainLen) {
        Object[] args = {Integer.valueOf(ret), Integer.valueOf(retCode), data, Integer.valueOf(domainLen)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 4161021)) {
            switch (ret) {
                case 100:
                    MQuicLogger.logDebug("QUIC_EVENT_CONN_ERROR " + ret);
                    // The callback may still be null if setCallback has not run yet, so each use
                    // in this switch is guarded.
                    if (this.callback != null) {
                        this.callback.onError(new ConnectException("quic connect err."));
                    }
                    // Only retCode -229 marks the QUIC version as not OK through MQuicManager; any
                    // other error code leaves that flag alone.
                    if (retCode == -229) {
                        MQuicManager.setQuicVersionOk(false);
                    }
                    try {
                        // The payload must be a decimal integer; if it is not, the parse exception
                        // is caught and this metric is dropped, while the error callback above has
                        // already fired.
                        MonitorProvider.getInstance().pv4(0L, "mquic_connect", 0, 5, retCode, 10, 10, Integer.parseInt(new String(data)), "", "", 100);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                case 101:
                    try {
                        // Stamp a03 follows a01 and a02 from startConnection; all three are merged
                        // into the handshake trace if it is built after this point.
                        this.timings.put("a03", System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The id is kept for later log lines and for close; it stays null if this
                        // conversion fails.
                        this.connectionId = new String(data);
                    } catch (Exception ignored) {
                    }
                    if (this.callback != null) {
                        // The callback is told first; logging and monitoring go to TunnelExecutor
                        // so they do not delay the connected signal.
                        this.callback.onConnected(this.connectionId);
                    }
                    TunnelExecutor.getInstance().submit(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            try {
                                MQuicLogger.logWarning("MQuicSocketImplCid", "quic connect success dcid " + MQuicSocketImpl.this.connectionId);
                                MonitorProvider.getInstance().pv4(0L, "mquic_connect", 0, 5, 200, 10, 10, retCode, "", "", 100);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    return;
                case 102:
                    // A closed connection is reported through onError, the same channel as a
                    // connect failure.
                    if (this.callback != null) {
                        this.callback.onError(new ConnectException("quic connect closed."));
                    }
                    try {
                        MQuicLogger.logWarning("MQuicSocketImplCid", "quic connect closed dcid " + new String(data));
                        MonitorProvider.getInstance().pv4(0L, "mquic_closed", 0, 5, retCode, 10, 10, 10, "", "", 100);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                case 103:
                    Runnable runnable = new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            // Here retCode is the stream id and domainLen is passed on as the data
                            // length; processRead queues the chunk and signals readability.
                            MQuicSocketImpl.this.processRead(retCode, data, domainLen);
                            if (MQuicLogger.debugEnabled) {
                                String readLog = "###pkg### read-> streamID: " + retCode;
                                Object[] logArgs = {readLog};
                                ChangeQuickRedirect loggerRedirect = MQuicLogger.changeQuickRedirect;
                                if (PatchProxy.isSupport(logArgs, null, loggerRedirect, 15462323)) {
                                    PatchProxy.accessDispatch(logArgs, null, loggerRedirect, 15462323);
                                } else if (MQuicLogger.debugEnabled) {
                                    // 带线程号写入隧道日志
                                    Object[] formatArgs = {readLog};
                                    ChangeQuickRedirect formatRedirect = MQuicLogger.changeQuickRedirect;
                                    // With debug on, the line is written with a thread prefix, for
                                    // example "[nTid: 1234]: ###pkg### read-> streamID: 5".
                                    TunnelLogger.log("QUIC-NET",
                                            PatchProxy.isSupport(formatArgs, null, formatRedirect, 7488543)
                                                    ? (String) PatchProxy.accessDispatch(formatArgs, null, formatRedirect, 7488543)
                                                    : "[" + "nTid: " + Process.myTid() + "]: " + readLog);
                                }
                                MQuicLogger.logDebug("QUIC_EVENT_READ_DATA " + ret + ", param: " + retCode);
                            }
                        }
                    };
                    // Read and stream-close events share readExecutor, so a close event runs only
                    // after the data events queued before it for that stream.
                    if (MQuicConfig.switchSocketCb && this.readExecutor != null) {
                        this.readExecutor.execute(runnable);
                        return;
                    } else {
                        runnable.run();
                        return;
                    }
                case 104:
                    Runnable runnable2 = new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (MQuicLogger.debugEnabled) {
                                MQuicLogger.logDebug("QUIC_EVENT_STREAM_CLOSED " + ret + " stream_id " + retCode);
                            }
                            // The queue is dropped only when it is empty; a queue still holding
                            // unread chunks stays so read can drain it, and read removes it once
                            // it empties.
                            LinkedList<byte[]> linkedList = MQuicSocketImpl.this.streamReadQueues.get(retCode);
                            if (linkedList != null) {
                                // Locking the list itself matches processRead and read, so no
                                // chunk can be added between the size check and the removal.
                                synchronized (linkedList) {
                                    if (linkedList.size() == 0) {
                                        MQuicSocketImpl.this.streamReadQueues.remove(retCode);
                                        if (MQuicLogger.debugEnabled) {
                                            MQuicLogger.logDebug(String.format("QUIC_EVENT_READ_DATA free key  %d", Integer.valueOf(retCode)));
                                        }
                                    }
                                }
                            }
                            if (MQuicLogger.debugEnabled) {
                                MQuicLogger.logDebug(String.format("QUIC_EVENT_READ_DATA active key  %d", Integer.valueOf(MQuicSocketImpl.this.streamReadQueues.size())));
                            }
                        }
                    };
                    if (MQuicConfig.switchSocketCb && this.readExecutor != null) {
                        this.readExecutor.execute(runnable2);
                        return;
                    } else {
                        runnable2.run();
                        return;
                    }
                case 105:
                    Runnable runnable3 = new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            // Runs on writeExecutor when async; processStreamWritable is
                            // synchronized, so it cannot overlap the direct call made from write.
                            MQuicSocketImpl.this.processStreamWritable(retCode);
                            if (MQuicLogger.debugEnabled) {
                                MQuicLogger.logDebug("QUIC_EVENT_STREAM_WRITABLE " + ret + " stream_id " + retCode);
                            }
                        }
                    };
                    if (MQuicConfig.switchSocketCb && this.writeExecutor != null) {
                        this.writeExecutor.execute(runnable3);
                        return;
                    } else {
                        runnable3.run();
                        return;
                    }
                case 107:
                    if (MQuicLogger.debugEnabled) {
                        MQuicLogger.logDebug("Early data QUIC_EVENT_EARLY_DATA_ACCEPTED " + ret + " accepted " + retCode);
                    }
                    if (this.callback != null) {
                        // Only retCode 1 counts as accepted; any other value reports false.
                        this.callback.onEarlyData(retCode == 1);
                        return;
                    }
                    return;
                default:
                    MQuicLogger.logDebug("QUIC_EVENT_OTHER>>>" + ret);
                    return;
            }
        }
        PatchProxy.accessDispatch(args, this, redirect, 4161021);
    }

    @Override
    public final int read(ByteBuffer buffer, int streamId) throws IOException {
        Object[] args = {buffer, Integer.valueOf(streamId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16466293)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 16466293)).intValue();
        }
        int consumed = -1;
        if (this.mquicClient == null) {
            return -1;
        }
        ConcurrentHashMap<Integer, LinkedList<byte[]>> queues = this.streamReadQueues;
        if (queues == null) {
            return -1;
        }
        try {
            LinkedList<byte[]> stream = queues.get(streamId);
            if (stream == null) {
                return -1;
            }
            // Locks the same list object that processRead appends to and the close handler checks.
            synchronized (stream) {
                if (stream.size() <= 0) {
                    return -1;
                }
                int capacity = buffer.capacity();
                int remaining = buffer.remaining();
                // A buffer with no room returns -1, the same value as having no data.
                if (capacity <= 0 || remaining <= 0) {
                    return -1;
                }
                byte[] head = stream.get(0);
                if (remaining >= head.length) {
                    // 整包读完
                    buffer.put(head);
                    stream.removeFirst();
                    consumed = head.length;
                    if (MQuicLogger.debugEnabled) {
                        MQuicLogger.logDebug(String.format("QUIC_EVENT_READ_DATA consume all  %d", Integer.valueOf(consumed)));
                    }
                } else {
                    // 只读一部分，剩余部分放回队首
                    byte[] part = new byte[remaining];
                    System.arraycopy(head, 0, part, 0, remaining);
                    buffer.put(part);
                    byte[] rest = new byte[head.length - remaining];
                    System.arraycopy(head, remaining, rest, 0, head.length - remaining);
                    stream.removeFirst();
                    stream.addFirst(rest);
                    consumed = remaining;
                    if (MQuicLogger.debugEnabled) {
                        MQuicLogger.logDebug(String.format("QUIC_EVENT_READ_DATA consume splice %d, retain %d ", Integer.valueOf(remaining),
                                Integer.valueOf(head.length - remaining)));
                    }
                }
                if (stream.isEmpty()) {
                    // The two-argument remove deletes the entry only if it still maps to this
                    // list, so a list put under the same key meanwhile is kept.
                    this.streamReadQueues.remove(Integer.valueOf(streamId), stream);
                } else {
                    // replace only updates an existing key, so if the entry was removed meanwhile
                    // it is not put back.
                    this.streamReadQueues.replace(Integer.valueOf(streamId), stream);
                }
                return consumed;
            }
        } catch (Exception e) {
            MQuicLogger.logWarning("MQuicSocketImplCid", "quic read exception");
            // Returns -1 if the failure came before a copy, or the byte count if it came after
            // one.
            return consumed;
        }
    }

    @Override
    public final void close() throws IOException {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 271153)) {
            MQuicLogger.logWarning("MQuicSocketImplCid", "java -> close, cid: " + this.connectionId);
            // Reads the volatile field once so the null check and the call use the same client.
            MQuicAsyncClientV2 client = this.mquicClient;
            if (client != null) {
                client.closeConn();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 271153);
    }

    @Override
    public final void notifyReadable(int streamId) {
        Object[] args = {Integer.valueOf(streamId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 13213038)) {
            // Signals again only when the stream still has queued chunks, so a caller that stopped
            // reading partway can be woken to finish.
            LinkedList<byte[]> linkedList = this.streamReadQueues.get(Integer.valueOf(streamId));
            if (linkedList == null || linkedList.size() <= 0) {
                return;
            }
            this.callback.onReadable(streamId);
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, 13213038);
    }

    @Override
    public final JSONObject getHandshakeTrace() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 276468)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 276468);
        }
        if (this.mquicClient == null) {
            return null;
        }
        try {
            // Only a non-empty trace is parsed and cached; null or empty trace bytes return null
            // so that a later call can try again.
            if (this.handshakeTrace == null) {
                byte[] mquicHandshakeTrace = this.mquicClient.getMquicHandshakeTrace();
                if (mquicHandshakeTrace != null && mquicHandshakeTrace.length != 0) {
                    this.handshakeTrace = new JSONObject(new String(mquicHandshakeTrace));
                    // The timing stamps (a01 to a03, whichever exist at this point) are added
                    // beside the fields of the parsed trace.
                    for (Map.Entry<String, Long> entry : this.timings.entrySet()) {
                        this.handshakeTrace.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    return null;
                }
            }
            return this.handshakeTrace;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    @Override
    public final String getHandshakeData() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2122557)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 2122557);
        }
        if (this.mquicClient == null) {
            return null;
        }
        byte[] mquicHandshakeData = this.mquicClient.getMquicHandshakeData();
        if (mquicHandshakeData == null) {
            return null;
        }
        // A one-byte reply is treated as an error code: that byte goes to the monitor as the code
        // and null is returned, so only replies of two or more bytes are decoded as text.
        if (mquicHandshakeData.length == 1) {
            MonitorProvider.getInstance().pv4(0L, "mquic_handshake_error", 0, 5, mquicHandshakeData[0], 10, 10, 0, "", "", 100);
            return null;
        }
        return new String(mquicHandshakeData);
    }

    @Override
    public final void startConnection(long timeout, SocketAddress socketAddress, ByteBuffer byteBuffer) throws IOException {
        Object[] args = {Long.valueOf(timeout), socketAddress, byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7567651)) {
            PatchProxy.accessDispatch(args, this, redirect, 7567651);
            return;
        }
        boolean debug = MQuicLogger.debugEnabled;
        // a01 is stamped before the address check and a02 after the host lookup, so their
        // difference covers the host lookup.
        this.timings.put("a01", System.currentTimeMillis());
        if (socketAddress instanceof InetSocketAddress) {
            String host = AddressUtils.getHost(socketAddress);
            int port = ((InetSocketAddress) socketAddress).getPort();
            this.timings.put("a02", System.currentTimeMillis());
            this.mquicClient = new MQuicAsyncClientV2(this);
            // When a buffer is given, its whole backing array is passed, regardless of position
            // and limit; the buffer must be array-backed.
            this.mquicClient.startConnecion(host, port, byteBuffer == null ? null : byteBuffer.array());
        }
    }

    @Override
    public final String getMonitorData(int streamId) {
        Object[] args = {Integer.valueOf(streamId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2866427)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 2866427);
        }
        if (this.mquicClient == null) {
            return null;
        }
        byte[] mquicMonitorData = this.mquicClient.getMquicMonitorData(streamId);
        if (mquicMonitorData == null) {
            return null;
        }
        // Same one-byte error convention as getHandshakeData, but per stream.
        if (mquicMonitorData.length == 1) {
            MonitorProvider.getInstance().pv4(0L, "mquic_waterfull_error", 0, 5, mquicMonitorData[0], 10, 10, 0, "", "", 100);
            return null;
        }
        return new String(mquicMonitorData);
    }

    /**
     * Reports a metric tagged with the reason and then always throws, so code after a failWrite
     * call never runs.
     */
    public final void failWrite(String str) throws IOException {
        String errorTag = "MQUIC_WRITE_ERROR";
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8153761)) {
            PatchProxy.accessDispatch(args, this, redirect, 8153761);
        } else {
            MetricMonitor monitor = new MetricMonitor(390, NVLinker.getContext(), NVLinker.getUnionID());
            monitor.addTag("reason", str);
            monitor.addValues(errorTag, new ArrayList(Collections.nCopies(1, Float.valueOf(1.0f)))).send();
            throw new IOException(str);
        }
    }

    @Override
    public final int write(ByteBuffer byteBuffer) throws IOException {
        Object[] args = {byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5637220)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 5637220)).intValue();
        }
        if (this.mquicClient == null) {
            failWrite("quic write error with null quic client");
        }
        long createStream = this.mquicClient.createStream();
        if (createStream < 0) {
            failWrite("quic write error with invalid streamId");
        }
        byte[] array = byteBuffer.array();
        int length = array.length;
        int written = 0;
        int remainingLen;
        byte[] rest;
        // Example: 100 bytes, client takes 60, so written is 60 and rest holds bytes 60 to 99; if
        // the stream can still take data the loop sends those 40, otherwise the 40 are parked.
        while (true) {
            int write = this.mquicClient.write(createStream, array, array.length, true);
            if (write < 0) {
                failWrite("quic write error with except len");
            }
            written += write;
            // length stays the original size, so length minus written is always what is still
            // unsent, even after array has been replaced by the shorter rest.
            remainingLen = length - written;
            rest = new byte[remainingLen];
            // Copying starts at this pass's write count because array already begins where the
            // previous pass stopped.
            System.arraycopy(array, write, rest, 0, remainingLen);
            if (!this.mquicClient.canWrite(createStream) || remainingLen <= 0) {
                break;
            }
            array = rest;
        }
        if (remainingLen > 0) {
            if (MQuicLogger.debugEnabled) {
                MQuicLogger.logDebug("store buff with streamId " + createStream);
            }
            // Parked bytes are sent later by processStreamWritable, on a writable event for this
            // stream.
            this.pendingWrites.put(Long.valueOf(createStream), rest);
            // If the stream can take data again already, the parked bytes are sent now instead of
            // waiting for that event.
            if (this.mquicClient.canWrite(createStream)) {
                processStreamWritable(createStream);
            }
        }
        return (int) createStream;
    }

    /**
     * Runs on readExecutor or inline. Data arriving before a callback or client exists is dropped
     * without being queued.
     */
    private void processRead(int streamId, byte[] data, int dataLen) {
        Object[] args = {Integer.valueOf(streamId), data, Integer.valueOf(dataLen)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 8011578)) {
            if (this.callback == null || this.mquicClient == null || this.streamReadQueues == null) {
                return;
            }
            if (MQuicLogger.debugEnabled) {
                MQuicLogger.logDebug("QUIC_EVENT_READ_DATA processRead " + dataLen);
            }
            LinkedList<byte[]> linkedList = this.streamReadQueues.get(Integer.valueOf(streamId));
            if (linkedList == null) {
                linkedList = new LinkedList<>();
            }
            // The list lock covers both the append and the put, so read never sees the chunk
            // before the list is in the map.
            synchronized (linkedList) {
                linkedList.add(data);
                this.streamReadQueues.put(Integer.valueOf(streamId), linkedList);
            }
            // Notifies once per chunk; the reader may find several chunks queued by the time it
            // reads.
            this.callback.onReadable(streamId);
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, 8011578);
    }

    @Override
    public final void setCallback(TunnelSocket.Callback callback) {
        this.callback = callback;
    }

    /**
     * Synchronized on this socket, so a writable event and the direct call from write cannot send
     * the same pending bytes twice.
     */
    synchronized void processStreamWritable(long streamId) {
        Object[] args = {Long.valueOf(streamId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9765002)) {
            PatchProxy.accessDispatch(args, this, redirect, 9765002);
            return;
        }
        ConcurrentHashMap<Long, byte[]> concurrentHashMap = this.pendingWrites;
        // Streams with nothing parked are ignored, so writable events for finished streams cost
        // only this lookup.
        if (concurrentHashMap == null || !concurrentHashMap.containsKey(Long.valueOf(streamId))) {
            return;
        }
        if (MQuicLogger.debugEnabled) {
            MQuicLogger.logDebug("do stream writable " + streamId);
        }
        byte[] pending = this.pendingWrites.get(Long.valueOf(streamId));
        int length = pending.length;
        int written = 0;
        while (true) {
            int write = this.mquicClient.write(streamId, pending, pending.length, true);
            // A negative return stops the loop; since nothing was added to written, the parked
            // bytes stay for the next writable event.
            if (write < 0) {
                break;
            }
            written += write;
            int remainingLen = length - written;
            byte[] rest = new byte[remainingLen];
            System.arraycopy(pending, write, rest, 0, remainingLen);
            // Example: 40 bytes parked, client takes 25, so pending becomes the last 15; if the
            // stream is then blocked those 15 replace the entry.
            pending = rest;
            if (!this.mquicClient.canWrite(streamId) || remainingLen <= 0) {
                break;
            }
        }
        // length is the parked size at entry, so this is the part that is still unsent after every
        // accepted write.
        if (length - written > 0) {
            this.pendingWrites.replace(Long.valueOf(streamId), pending);
        } else {
            this.pendingWrites.remove(Long.valueOf(streamId));
        }
    }

    @Override
    public final void connect(long timeout, SocketAddress socketAddress) throws IOException {
        Object[] args = {Long.valueOf(timeout), socketAddress};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12731143)) {
            PatchProxy.accessDispatch(args, this, redirect, 12731143);
        } else {
            startConnection(timeout, socketAddress, null);
        }
    }

    @Override
    public final boolean isConnected() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1595453)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 1595453)).booleanValue();
        }
        MQuicAsyncClientV2 client = this.mquicClient;
        // Reads the volatile field once; false until a client has been created.
        return client != null && client.isConnected();
    }
}
