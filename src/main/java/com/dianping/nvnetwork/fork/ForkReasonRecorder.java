package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.Request;

/**
 * Notes on a request why the fork service sent it over plain HTTP (reported with the request):
 * 1 body too large, 2 suffix, 3 tunnel off, 4 no tunnel / HTTP asked, 5 HTTP host, 6/7/8 fork
 * rules, 9 unsupported or not allowed, 10 too large for QUIC.
 */
public final class ForkReasonRecorder {

    private ForkReasonRecorder() {
    }

    public static void record(Request request, String reason, String forceTunnelHost) {
        request.getPerfExtraMap().put("forkReason", reason);
        if (forceTunnelHost != null) {
            request.getPerfExtraMap().put("forceTunnelHost", forceTunnelHost);
        }
    }
}
