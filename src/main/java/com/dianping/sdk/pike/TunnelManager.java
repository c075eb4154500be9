package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.util.PikeUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;

/**
 * The Pike tunnel of this process: the server addresses it may use (config) and the connection
 * manager that opens the tunnel socket and tells the state listeners when it opens or closes.
 */
public final class TunnelManager {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static volatile TunnelManager instance;

    public final Context context;
    public final List<SocketAddress> config;
    public final ConnectionManager connectionManager;

    public TunnelManager(Context context) {
        this.context = context;
        this.config = PikeUtils.resolveAddresses(null);
        this.connectionManager = new ConnectionManager(this);
    }

    /** Opens the tunnel to the first reachable server; the tunnel is ready while its socket is open. */
    public static final class ConnectionManager {
        public final TunnelManager manager;
        public volatile Socket socket;

        ConnectionManager(TunnelManager manager) {
            this.manager = manager;
        }

        public boolean isReady() {
            Socket s = socket;
            return s != null && s.isConnected() && !s.isClosed();
        }

        public void connect() {
            if (isReady()) {
                return;
            }
            PikeGlobal.execute(new Runnable() {
                @Override
                public void run() {
                    for (SocketAddress address : manager.config) {
                        Socket s = new Socket();
                        try {
                            s.connect(address, PikeCoreConfig.connectTimeout);
                            socket = s;
                            PikeLog.i("TunnelManager", "tunnel open " + address);
                            PikeGlobal.notifyTunnelState(true);
                            return;
                        } catch (IOException e) {
                            PikeLog.d("TunnelManager", "connect " + address + " failed: " + e);
                            try {
                                s.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            });
        }
    }
}
