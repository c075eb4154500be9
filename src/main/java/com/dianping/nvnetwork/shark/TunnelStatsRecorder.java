/*
 * Static helpers that turn a byte type code into calls on the recorder keyed by request.b_3.
 * recordEvent maps 0 to T(stamp, packetLength), 1 to R(stamp), and 3 to O(stamp) then
 * P(request.a). recordState maps 0 to U, 4 to Q and 5 to S. Any other code does nothing, and both
 * methods give way to a registered PatchProxy redirect.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.g0;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TunnelStatsRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2769095703625609248L);
    }

    public static <C extends com.dianping.nvnetwork.tnold.a> void recordEvent(g0 request, C tunnel, long stamp, int packetLength, byte type) {
        Object[] objArr = {request, tunnel, new Long(stamp), new Integer(packetLength), new Byte(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10037422)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10037422);
            return;
        }
        String cacheName = request.b_3;
        // When f.b is true for the cache name, no recorder is looked up and nothing is recorded.
        if (!com.dianping.nvtunnelkit.utils.f.b(cacheName)) {
            com.dianping.nvnetwork.d.a recorder = com.dianping.nvnetwork.d.b(cacheName);
            // The nested checks act as a switch: 0 falls through to T, 1 returns after R, and 3
            // returns after O and P.
            if (type != 0) {
                if (type != 1) {
                    if (type == 3) {
                        recorder.O(stamp);
                        recorder.P(request.a);
                        return;
                    }
                    return;
                }
                recorder.R(stamp);
                return;
            }
            recorder.T(stamp, packetLength);
        }
    }

    public static <C extends com.dianping.nvnetwork.tnold.a> void recordState(g0 request, C c, byte type) {
        Object[] objArr = {request, c, new Byte(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11864054)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11864054);
            return;
        }
        String cacheName = request.b_3;
        if (!com.dianping.nvtunnelkit.utils.f.b(cacheName)) {
            com.dianping.nvnetwork.d.a recorder = com.dianping.nvnetwork.d.b(cacheName);
            // Type codes 1, 2 and 3 are ignored here, although recordEvent uses 1 and 3.
            if (type != 0) {
                if (type == 4) {
                    recorder.Q();
                } else if (type == 5) {
                    recorder.S();
                }
            } else {
                recorder.U();
            }
        }
    }
}
