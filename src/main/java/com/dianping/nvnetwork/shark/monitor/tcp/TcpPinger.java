/*
 * Measures TCP connect latency to a host named by a PingConfig. pingHost resolves the host to all
 * its addresses, picks one by index and hands it, with the configured port and timeout, to
 * measureConnectTime, which times one socket connect and closes the socket. Failures in resolution
 * or connecting become an unsuccessful PingResult instead of an exception.
 */
package com.dianping.nvnetwork.shark.monitor.tcp;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * TCP PING TOOL
 */
public final class TcpPinger {

    @SuppressWarnings("WeakerAccess")
    public final PingResult pingHost(@NonNull PingConfig config, int index) {
        final PingResult pingResult = new PingResult();
        // With a null or empty host nothing is tried, and the result is returned as freshly
        // constructed.
        if (!TextUtils.isEmpty(config.host)) {
            try {
                final InetAddress[] addresses = InetAddress.getAllByName(config.host);
                if (addresses != null && addresses.length > 0) {
                    final int i;
                    // An out-of-range index falls back to the first address: with two resolved
                    // addresses, index 2 or -1 both connect to addresses[0].
                    if (index < 0 || index >= addresses.length) {
                        i = 0;
                    } else {
                        i = index;
                    }
                    final long latency = measureConnectTime(new InetSocketAddress(addresses[i], config.port), config.timeout);
                    pingResult.latency = latency;
                    pingResult.success = true;
                } else {
                    pingResult.success = false;
                    pingResult.error = "IOException";
                }
            } catch (Exception e) {
                pingResult.success = false;
                pingResult.error = "IOException";
            }
        }
        return pingResult;
    }


    public final long measureConnectTime(@NonNull SocketAddress socketAddress, @IntRange(from = 0L) int timeout) throws IOException {
        long latency = 0;
        final Socket socket = new Socket();
        try {
            long start = MonitorClock.now();
            socket.connect(socketAddress, timeout);
            long end = MonitorClock.now();
            latency = end - start;
        } catch (Exception ignore) {
            // Every connect failure, timeouts included, is rethrown as a bare IOException, so
            // callers cannot tell the causes apart.
            throw new IOException();
        } finally {
            socket.close();
        }
        return latency;
    }

}
