/*
 * Reports a received rrpc push as a monitor command: code 200 when it was delivered and -1 when
 * not, with the packet size as response bytes and its source as the message.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.packet.RrpcPushPacket;

/** Reports of rrpc pushes received. */
public final class ReportUtil {
    private ReportUtil() {
    }

    public static void reportRrpcReceive(String bizId, RrpcPushPacket packet, boolean delivered, boolean fromTunnel) {
        MonitorReporter.reportCommand("pike_rrpc_receive", delivered ? 200 : -1, 0, packet == null ? 0 : packet.size(), 0,
                fromTunnel ? "tunnel" : "other", bizId);
    }
}
