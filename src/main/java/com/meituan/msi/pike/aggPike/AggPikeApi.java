/*
 * Exposes the AggPike.* calls to a container and forwards each one to the process-wide
 * AggPikeManager, together with an MsiCallback built from the call's context. Each API instance
 * has one listener object. It is registered per bizId, and its events go out through the
 * container's event dispatcher. That dispatcher is captured on the first init or addListener call.
 * On destroy, the same listener is handed back to the manager so the manager can detach it.
 */
package com.meituan.msi.pike.aggPike;

import android.support.annotation.NonNull;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleObserver;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeUtils;

/**
 * Aggregate Pike APIs of a container: messages of the joined aggregate reach it as events
 * agg_pike_client_&lt;bizId&gt; through its event dispatcher (see AggPikeManager).
 */
public class AggPikeApi implements IMsiApi, LifecycleObserver {
    /**
     * Set by bind from the first context that reaches it. It is volatile because the listener
     * reads it on whatever thread delivers Pike events.
     */
    public volatile EventDispatcher eventDispatcher;
    /**
     * This same instance goes to addListener, release and destroy, so every call refers to the
     * listener this API registered.
     */
    public final PikeUtils.PikeMessageListener messageListener = new PikeUtils.PikeMessageListener() {
        @Override
        public void onEvent(@NonNull String eventName, @NonNull Object result) {
            // Events that arrive before bind has stored a dispatcher are dropped.
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(eventName, result);
            }
        }
    };

    private void bind(MsiContext context) {
        // Only the first context's dispatcher is kept; later calls carrying another context do not
        // replace it.
        if (eventDispatcher == null) {
            eventDispatcher = context.getEventDispatcher();
        }
    }

    @MsiApiMethod(name = "AggPike.init", request = PikeInitParams.class, onSerializedThread = true)
    public void init(PikeInitParams params, MsiContext context) {
        bind(context);
        // The manager gets the bridge-wide context from MsiConstants, not the caller's MsiContext.
        AggPikeManager.getInstance().init(params, MsiConstants.getContext(), new MsiCallback<Object>(context));
    }

    @MsiApiMethod(name = "AggPike.addListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void addListener(PikeBaseParams params, MsiContext context) {
        bind(context);
        // Registers messageListener under this bizId, so messages for that business flow to the
        // dispatcher as events.
        AggPikeManager.getInstance().addListener(params.bizId, messageListener, new MsiCallback<Object>(context));
    }

    @MsiApiMethod(name = "AggPike.join", request = PikeAggJoinParams.class, onSerializedThread = true)
    public void join(PikeAggJoinParams params, MsiContext context) {
        AggPikeManager.getInstance().join(params, new MsiCallback<Object>(context));
    }

    @MsiApiMethod(name = "AggPike.fetchStatus", request = PikeBaseParams.class, onSerializedThread = true)
    public void fetchStatus(PikeBaseParams params, MsiContext context) {
        AggPikeManager.getInstance().fetchStatus(params, new MsiCallback<Object>(context));
    }

    @MsiApiMethod(name = "AggPike.send", request = AggPikeUploadMessage.class, onSerializedThread = true)
    public void send(AggPikeUploadMessage message, MsiContext context) {
        AggPikeManager.getInstance().send(message, new MsiCallback<Object>(context));
    }

    @MsiApiMethod(name = "AggPike.release", request = PikeBaseParams.class, onSerializedThread = true)
    public void release(PikeBaseParams params, MsiContext context) {
        // Passes the listener along so that release can detach it as well.
        AggPikeManager.getInstance().release(params, new MsiCallback<Object>(context), messageListener);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // When the container is destroyed, the manager receives this API's listener so it can drop
        // it.
        AggPikeManager.getInstance().destroy(messageListener);
    }
}
