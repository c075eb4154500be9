/*
 * Exposes Pike tunnel-state watching to MSI callers as GlobalPike methods, each delegating to the
 * shared GlobalPikeManager with a callback built from the call's MsiContext. One tunnelListener
 * per API object is registered under every bizId it watches and forwards each tunnel event to the
 * EventDispatcher taken from the first addTunnelStateListener call. onDestroy hands that same
 * listener to the manager so it is dropped from all bizIds.
 */
package com.meituan.msi.pike.globalPike;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleObserver;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;

public class GlobalPikeApi implements IMsiApi, LifecycleObserver {

    /**
     * Set lazily by addTunnelStateListener; until then, events reaching tunnelListener are
     * dropped.
     */
    public volatile EventDispatcher eventDispatcher = null;

    public PikeUtils.PikeMessageListener tunnelListener = new PikeUtils.PikeMessageListener() {
        @Override
        public void onEvent(@NonNull String eventName, @NonNull Object result) {
            // The event name and payload built by the manager are dispatched unchanged, e.g.
            // pike_tunnel_b1 carrying a PikeTunnelResponse.
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(eventName, result);
            }
        }
    };

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @MsiApiMethod(name = "GlobalPike.addTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void addTunnelStateListener(PikeBaseParams params, MsiContext context) {
        // Only the first context's dispatcher is kept; later calls from other contexts reuse it.
        if (eventDispatcher == null) {
            eventDispatcher = context.getEventDispatcher();
        }
        GlobalPikeManager.getInstance().watch(params, new MsiCallback<>(context), tunnelListener);
    }


    @MsiApiMethod(name = "GlobalPike.removeTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void removeTunnelStateListener(PikeBaseParams params, MsiContext context) {
        // The same tunnelListener instance is passed here as in watch, so set removal in the
        // manager matches the entry added earlier.
        GlobalPikeManager.getInstance().unwatch(params, new MsiCallback<>(context), tunnelListener);
    }

    @MsiApiMethod(name = "GlobalPike.getTunnelState", request = PikeBaseParams.class, response = PikeTunnelResponse.class)
    public void getTunnelState(PikeBaseParams params, MsiContext context) {
        // Answered directly from PikeGlobal, so it works whether or not any listener was added for
        // the bizId.
        GlobalPikeManager.getInstance().queryTunnelState(params, new MsiCallback<>(context));
    }

    @MsiApiMethod(name = "GlobalPike.releaseTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void releaseTunnelStateListener(PikeBaseParams params, MsiContext context) {
        GlobalPikeManager.getInstance().releaseListener(params, new MsiCallback<>(context), tunnelListener);
    }

    @Override
    public final void onDestroy() {
        // Removes this API's listener from every bizId, and the manager unhooks any bizId left
        // without listeners.
        GlobalPikeManager.getInstance().destroy(tunnelListener);
    }
}
