/*
 * Measures how long this tunnel takes to become ready and feeds timing, state and peer address
 * into other components. start() stamps readyStartTime and connectStartTime only when no
 * measurement is pending. z(true) sends one "tunnel_<name>_ready" metric with the elapsed time and
 * clears the stamp. close() also clears it, so the next start() begins a fresh measurement. N and
 * m write per-request values into the recorder keyed by request.b_3. Each method first hands the
 * whole call to a registered PatchProxy redirect, if there is one, and then skips its own body.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.SystemClock;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.g0;
import com.dianping.nvnetwork.j0;
import com.dianping.nvnetwork.tnold.o;
import com.dianping.nvtunnelkit.kit.w;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SharkTunnelWrapper2<C extends com.dianping.nvnetwork.tnold.a> extends o<C> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public long connectStartTime;
    /**
     * Filled only by addListener; raw-typed, so nothing here checks element types.
     */
    public CopyOnWriteArrayList listeners;
    public String abKey;
    /**
     * Zero means no ready measurement is pending; otherwise it holds elapsedRealtime() from the
     * start() that opened the measurement.
     */
    public long readyStartTime;
    /**
     * Read once at construction, so later config changes do not affect this instance.
     */
    public boolean readyReportEnabled;
    public com.meituan.mquic.base.probe.e ipProbe;
    /**
     * Number of ready reports this instance has sent; it is put into "rc" before being
     * incremented, so the first report carries 0.
     */
    public int readyCount;
    public String tunnelName;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-29833306425425655L);
    }

    public SharkTunnelWrapper2(Context context, j0 nvGlobalParam,
            w options, com.dianping.nvtunnelkit.kit.a logHandler) {
        super(context, nvGlobalParam, options, logHandler);
        Object[] objArr = {context, nvGlobalParam, options, logHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect handles the constructor, the field setup below is skipped: listeners
        // stays null and readyCount stays at its default 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3849568)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3849568);
            return;
        }
        this.readyCount = 0;
        this.tunnelName = options.s();
        // abKey is a snapshot taken here and is reused in every ready report's extra.
        this.abKey = com.dianping.nvnetwork.m.z1().j();
        this.readyReportEnabled = com.dianping.nvnetwork.m.z1().p2();
        this.ipProbe = com.meituan.mquic.base.probe.e.d(context);
        this.listeners = new CopyOnWriteArrayList();
    }

    @Override
    public void N(g0 request) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect2, 14133410)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect2, 14133410);
            return;
        }
        super.N(request);
        // The elapsed milliseconds since connectStartTime are narrowed to int before being passed
        // to W on this request's recorder.
        com.dianping.nvnetwork.d.b(request.b_3).W((int) (SystemClock.elapsedRealtime() - this.connectStartTime));
    }

    @Override
    public void close() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8518708)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8518708);
            return;
        }
        super.close();
        // Clearing the stamp lets the next start() record new ready and connect times.
        this.readyStartTime = 0;
    }

    @Override
    public C m(g0 request) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect2, 3923040)) {
            return (C) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect2, 3923040);
        }
        com.dianping.nvnetwork.d.a recorder = com.dianping.nvnetwork.d.b(request.b_3);
        // M gets 1 only when s().g() is empty and request.l is set; in every other case it gets 0.
        // This happens before super.m runs.
        if (s().g().isEmpty() && request.l) {
            recorder.M(1);
        } else {
            recorder.M(0);
        }
        return (C) super.m(request);
    }

    @Override
    public void start() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 10667541)) {
            super.start();
            // A repeated start() while a measurement is pending keeps the first stamps. For
            // example, start at 1000, start again at 1500 and ready at 1800 reports 800.
            if (this.readyStartTime == 0) {
                this.readyStartTime = SystemClock.elapsedRealtime();
                this.connectStartTime = SystemClock.elapsedRealtime();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 10667541);
    }

    @Override
    public void z(boolean ready) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(ready ? (byte) 1 : 0)}, this, changeQuickRedirect2, 13213778)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(ready ? (byte) 1 : 0)}, this, changeQuickRedirect2, 13213778);
            return;
        }
        super.z(ready);
        // A report needs all three: a true ready, a pending stamp and the flag enabled. A false
        // ready only logs below.
        if (ready && this.readyStartTime > 0 && this.readyReportEnabled) {
            try {
                JSONObject o = new JSONObject();
                o.put("ab", this.abKey);
                o.put("ty", "ti");
                // Post-increment means successive reports send rc 0, 1, 2 and so on.
                int i = this.readyCount;
                this.readyCount = i + 1;
                o.put("rc", i);
                String extra = o.toString();
                int timecost = (int) (SystemClock.elapsedRealtime() - this.readyStartTime);
                // With tunnelName "x" the metric name is "tunnel_x_ready". The elapsed time goes
                // in as timecost, and the extra JSON is combined with abKey by g.a.
                com.dianping.nvtunnelkit.ext.c.b().c(0, "tunnel_" + this.tunnelName + "_ready", 0, 0, 0, 0, 200, 0, 0, timecost, null, null, 100, null, null, null, null, null, null, null, com.dianping.nvtunnelkit.utils.g.a(this.abKey, extra));
                // Clearing the stamp limits reporting to one per measurement. If anything above
                // throws, the stamp stays set, so a later ready tries again.
                this.readyStartTime = 0;
                NVGlobal.debug();
            } catch (Exception e) {
            }
        }
        com.dianping.nvnetwork.util.g.b("TNTunnelWrapper", "isReady:" + ready);
        // The probe address is updated only on ready, and only when the J1 config check passes.
        if (ready && com.dianping.nvnetwork.m.z1().J1()) {
            try {
                List<C> currentTs = s().g();
                // The list's monitor is held across isEmpty and get(0), so the check and the read
                // refer to the same state.
                synchronized (currentTs) {
                    if (!currentTs.isEmpty()) {
                        // Only the first entry of s().g() is used. If the cast or lookup fails,
                        // the catch below reports the exception.
                        InetSocketAddress address = (InetSocketAddress) currentTs.get(0).getAddress();
                        String ip = address.getAddress().getHostAddress();
                        int port = address.getPort();
                        com.dianping.nvnetwork.util.i.a("TNTunnelWrapper, update probe ip, tunnelName:" + this.tunnelName + ", ip:" + ip + ", port:" + port);
                        // A tunnel name matching neither TCP_OLD nor QUIC leaves the probe
                        // unchanged.
                        if (this.tunnelName.equals(SharkTunnelService.UseType.TCP_OLD.tunnelName)) {
                            this.ipProbe.l(ip, port);
                        } else if (this.tunnelName.equals(SharkTunnelService.UseType.QUIC.tunnelName)) {
                            this.ipProbe.m(ip, port);
                        }
                    }
                }
            } catch (Exception e2) {
                // The failure is reported as "updateIpEx" with the exception text, and z still
                // returns normally.
                com.dianping.nvtunnelkit.ext.c.b().pv4(0, "updateIpEx", 0, 2, 200, 0, 0, 0, null, "" + e2);
            }
        }
    }

    public final void addListener(a l) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect2, 2685154)) {
            this.listeners.add(l);
        } else {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect2, 2685154);
        }
    }
}
