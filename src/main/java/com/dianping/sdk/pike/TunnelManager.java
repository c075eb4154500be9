package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.service.PikeTunnelService;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.PikeUtils;

import java.net.SocketAddress;
import java.util.List;

/**
 * The Pike tunnel of this process: the server addresses it may use (config), its raw client on
 * the process's tunnel service, and the connection manager that starts it. The state listeners of
 * PikeGlobal hear when the tunnel opens and closes.
 */
public final class TunnelManager {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static volatile TunnelManager instance;

    public final Context context;
    public final List<SocketAddress> config;
    public final RawClient rawClient;
    public final ConnectionManager connectionManager;

    public TunnelManager(Context context) {
        this.context = context;
        this.config = PikeUtils.resolveAddresses(null);
        this.rawClient = new RawClient(context, "pike", new PikeTunnelService(context));
        this.rawClient.service.addListener(new PikeStateListener() {
            @Override
            public void onOpen() {
                PikeGlobal.notifyTunnelState(true);
            }

            @Override
            public void onClose() {
                PikeGlobal.notifyTunnelState(false);
            }
        });
        this.connectionManager = new ConnectionManager(this);
    }

    public static TunnelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TunnelManager.class) {
                if (instance == null) {
                    instance = new TunnelManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Starts the process's tunnel; it is ready while its connection is open. */
    public static final class ConnectionManager {
        public final TunnelManager manager;

        ConnectionManager(TunnelManager manager) {
            this.manager = manager;
        }

        public boolean isReady() {
            return manager.rawClient.service.tunnel.isReady();
        }

        public void connect() {
            manager.rawClient.startService();
        }
    }
}
