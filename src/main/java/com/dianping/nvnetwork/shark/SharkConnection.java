/*
 * Adds debug-event reporting to TnConnection. Each instance builds a ConnectionDebugHelper with
 * itself as owner. The add, remove, info-change and scoring hooks each run the base behaviour
 * first and then emit the matching debug event, and the helper reads this connection's state
 * through casts when it builds each event.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.tnold.TnConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;

public final class SharkConnection extends TnConnection implements ConnectionDebugHelper.ConnectionOwner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConnectionDebugHelper debugHelper;

    static {
        PaladinReporter.reportId(-4742361170433778802L);
    }

    public SharkConnection(ConnectionConfig config, SocketAddress socketAddress) {
        super(config, socketAddress);
        if(PatchProxy.isSupport(new Object[]{config, socketAddress}, this, changeQuickRedirect, 12525469)){
            PatchProxy.accessDispatch(new Object[]{config, socketAddress}, this, changeQuickRedirect, 12525469);
            return;
        }
        // The helper is created after the base constructor has run, with this connection as owner;
        // the hooks below call it without a null check.
        this.debugHelper = new ConnectionDebugHelper(this);
    }

    @Override
    public final void onConnectionAdd() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2724091)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2724091);
            return;
        }
        super.onConnectionAdd();
        // The added event is sent only after base registration has finished.
        this.debugHelper.onConnectionAdded();
    }

    @Override
    public final void onConnectionRemove() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9698448)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9698448);
            return;
        }
        super.onConnectionRemove();
        // The removed event follows base removal, so the reported info reflects the connection's
        // state after removal.
        this.debugHelper.onConnectionRemoved();
    }

    @Override
    public final double calculateScore() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16209451)){
            return (Double)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16209451);
        }
        // The score comes from the base class and is returned unchanged. Every score calculation
        // also emits an info-change event, so these events fire as often as scoring runs.
        double result = super.calculateScore();
        this.debugHelper.onConnectionInfoChanged();
        return result;
    }
    @Override
    public final void onInfoChanged() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10600369)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10600369);
            return;
        }
        super.onInfoChanged();
        // Shares the info-change event code with calculateScore, so listeners cannot tell the two
        // sources apart.
        this.debugHelper.onConnectionInfoChanged();
    }
}
