package com.sankuai.meituan.mquic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain Java stand-in for the native QUIC client (libmquic, a whole host that cannot run here).
 * Its key/value storage works in memory; a connection attempt fails at once with event 100
 * ("QUIC_EVENT_CONN_ERROR"), streams cannot be opened, and the native config calls are no-ops.
 */
public final class MQuicAsyncClientV2 {
    /** Event 100: the connection failed. */
    public static final int EVENT_CONN_ERROR = 100;
    /** The error code of a failed connection: no QUIC library in this build. */
    public static final int ERROR_NO_LIBRARY = -1;

    private static final Map<String, String> storage = new ConcurrentHashMap<>();

    private final EventListener listener;

    /** Receives the client's native events (100 error, 101 connected, 102 closed, 103+ data). */
    public interface EventListener {
        void onNativeEvent(int ret, int retCode, byte[] data, int domainLen);
    }

    public MQuicAsyncClientV2(EventListener listener) {
        this.listener = listener;
    }

    public static void nativeSetConfigV2(MQuicConfig config) {
    }

    public static void nativeSetSwitchV2(int switchType, int trueOrFalse) {
    }

    /** No 0-RTT without the library. */
    public static boolean is0rttCompliant() {
        return false;
    }

    public static String storageReadString(String key) {
        return storage.get(key);
    }

    public static void storageWriteString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            storage.remove(key);
        } else {
            storage.put(key, value);
        }
    }

    public void startConnecion(String host, int port, byte[] earlyData) {
        listener.onNativeEvent(EVENT_CONN_ERROR, ERROR_NO_LIBRARY, String.valueOf(ERROR_NO_LIBRARY).getBytes(), 0);
    }

    public void closeConn() {
    }

    public boolean isConnected() {
        return false;
    }

    /** -1: no stream. */
    public long createStream() {
        return -1;
    }

    public int write(long streamId, byte[] data, int length, boolean fin) {
        return -1;
    }

    public boolean canWrite(long streamId) {
        return false;
    }

    public byte[] getMquicHandshakeTrace() {
        return null;
    }

    public byte[] getMquicHandshakeData() {
        return null;
    }

    public byte[] getMquicMonitorData(long streamId) {
        return null;
    }
}
