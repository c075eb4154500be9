package com.dianping.nvnetwork.tunnel2;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.shark.ConnectionListener;
import com.sankuai.meituan.common.net.request.RequestPriority;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;

/**
 * The CIP long-connection tunnel channel (tunnel 2). The tunnel protocol and its servers are not
 * part of this build, so the tunnel never connects: its status stays -10000 (not connected) and
 * each request answers -10000, which the failover service turns into a plain HTTP request.
 */
public class TunnelService implements HttpService {

    public static final int NOT_CONNECTED = -10000;

    public final Context context;
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    /** VIP (very high priority) TCP tunnels asked for and not drained */
    public volatile int vipTunnels;

    public TunnelService(Context context) {
        this.context = context;
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public int getTunnelStatus() {
        return NOT_CONNECTED;
    }

    public int getTunnelMaxValue() {
        return Integer.MAX_VALUE;
    }

    public synchronized void addTcpTunnel(RequestPriority priority) {
        vipTunnels++;
    }

    public synchronized void drainTcpTunnel(RequestPriority priority) {
        vipTunnels = Math.max(0, vipTunnels - 1);
    }

    @Override
    public Observable<Response> exec(Request request) {
        return Observable.just(new Response.Builder().statusCode(NOT_CONNECTED).error("cip tunnel not connected")
                .tunnel(2).originalUrl(request.url()).build());
    }
}
