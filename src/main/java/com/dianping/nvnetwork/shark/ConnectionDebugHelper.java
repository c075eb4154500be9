/*
 * Turns its owner's connection lifecycle callbacks into debug events. Each on-method dispatches
 * its own event code through NVDebugEventDispatcher, together with the info object from
 * getDebugInfo. That object is created on first use and the same instance is passed with every
 * later event. While building the info, the owner is cast to BaseConnection and TnBaseConnection,
 * so owners must be of those types.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.debug.ConnectionDebugInfo;
import com.dianping.nvnetwork.debug.NVDebugEventDispatcher;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.tnold.TnBaseConnection;
import com.dianping.nvnetwork.tunnel.TunnelEnvironment;
import com.dianping.nvtunnelkit.conn.BaseConnection;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConnectionDebugHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConnectionDebugInfo debugInfo;
    public ConnectionOwner owner;

    /**
     * Marker interface with no methods; implementing it is what lets a connection pass itself to
     * the constructor.
     */
    public interface ConnectionOwner {
    }

    static {
        PaladinReporter.reportId(7951186342294287571L);
    }

    public ConnectionDebugHelper(ConnectionOwner owner) {
        // When a redirect is installed and PatchProxy reports support for this call, the call is
        // handed to it and the normal body is skipped; every method below opens with the same
        // guard.
        if(PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, 1146482)){
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, 1146482);
            return;
        }
        // Environment initialisation runs on each unpatched construction, before the owner is
        // stored.
        TunnelEnvironment.init();
        this.owner = owner;
    }

    public final void onConnectionAdded() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6453365)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6453365);
            return;
        }
        NVDebugEventDispatcher.dispatch(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_ADDED, getDebugInfo());
    }

    public final void onConnectionInfoChanged() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10899143)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10899143);
            return;
        }
        NVDebugEventDispatcher.dispatch(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_INFO_CHANGE, getDebugInfo());
    }

    public final void onConnectionRemoved() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3184317)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3184317);
            return;
        }
        NVDebugEventDispatcher.dispatch(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_REMOVED, getDebugInfo());
    }

    public final ConnectionDebugInfo getDebugInfo() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7063014)){
            return (ConnectionDebugInfo)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7063014);
        }
        // Created once and reused by every later call, so all events for this owner share one info
        // object.
        if (null == this.debugInfo) {
            this.debugInfo = new ConnectionDebugInfo();
        }
        // the owner is always a tunnel connection
        ((BaseConnection) this.owner).getState();
        ((TnBaseConnection) this.owner).getSendCount();
        ((TnBaseConnection) this.owner).getConnectTime();
        ((TnBaseConnection) this.owner).getReceiveCount();
        // Returns the cached instance; an owner of another type fails with ClassCastException in
        // the casts above before this point.
        return this.debugInfo;
    }
}
