/*
 * Controls the tunnel's lifetime: start and stop, each send, heartbeat callbacks and
 * foreground/background changes all funnel into checkState. That method starts the tunnel while
 * the service should run and closes it, at once or after a delay, when it should not. The started
 * flag, the close-scheduled flag and a heartbeat counter are the shared state these paths read and
 * write.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvtunnelkit.exception.SendFailException;
import com.dianping.nvtunnelkit.kit.TunnelOptions;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.PikeStateListener;
import com.dianping.sdk.pike.packet.ControlPacket;
import com.dianping.sdk.pike.util.PikeUtils;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * PikeService隧道控制类
 */
public abstract class PikeClientService implements com.dianping.nvtunnelkit.kit.TunnelDelegate, PikeService {
    public PikeTunnel tunnel;
    public String logTag;
    /**
     * Set while a close is pending; a later running check clears it, and CloseTask reads it so a
     * cancelled close does nothing.
     */
    public AtomicBoolean closeScheduled = new AtomicBoolean(false);
    public AtomicBoolean checkingState = new AtomicBoolean(false);
    public AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Counts consecutive forced checks that found the tunnel not ready; written only inside the
     * guarded part of checkState.
     */
    public int forceCloseCount = 0;
    public AtomicInteger pendingHeartbeats = new AtomicInteger(0);
    public CloseTask closeTask = new CloseTask();

    public PikeClientService(Context context, String logTag) {
        this(context, logTag, null);
    }

    public PikeClientService(Context context, String logTag, TunnelOptions initOptions) {
        Context applicationContext = context.getApplicationContext();
        this.logTag = logTag;
        NetworkConfig netOption = new NetworkConfig();
        TunnelOptions options = initOptions;
        if (options == null) {
            options = PikeUtils.getTunnelConfig();
        }
        this.tunnel = new PikeTunnel(applicationContext, netOption, options, this);

        tunnel.getHeartbeatManager().setHeartbeatListener(new com.dianping.nvtunnelkit.ext.HeartbeatListener() {
            @Override
            public void onHeartBeatReached() {
                if (!isClosed()) {
                    PikeLog.d(logTag, "pike onHeartBeatReached, tunnel ready: false");
                }

                // A heartbeat while isConnected is false forces a start with force-close counting.
                if (!isConnected()) {
                    checkState(true, true);
                }
            }
        });

        if (PikeCoreConfig.installProvider && com.dianping.nvtunnelkit.ext.ExtensionCenter.getInstance().getProvider() == null) {
            com.dianping.nvtunnelkit.ext.ExtensionCenter.getInstance().setProvider(PikeCoreConfig.createProvider());
        }

        NVLinker.registerBackgroundStateListener(new NVLinker.AppBackgroundStateListener() {
            @Override
            public void onBackgroundStateChanged(boolean isBg) {
                PikeLog.d(logTag, "PikeClientService mode " + (isBg ? "background" : "foreground"));
                // Going to the foreground forces a start; going to the background does not, and
                // closes the tunnel if isRunning turns false.
                checkState(!isBg, false);
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public final void sendPacket(ControlPacket packet) {
        checkStateThrottled();
        TunnelRequest sendMessage = new TunnelRequest();
        try {
            sendMessage.command = packet.command;
            sendMessage.payload = packet.payload;
            tunnel.send(sendMessage);
        } catch (Exception ex) {
            tunnel.onSendFailed(sendMessage, new SendFailException());
        }
    }

    @Override
    public boolean isConnected() {
        // With threshold 3, a count of four gives true and three gives false; a threshold of zero
        // or less always gives false.
        if (PikeCoreConfig.heartbeatTimeoutThreshold > 0 && pendingHeartbeats.get() > PikeCoreConfig.heartbeatTimeoutThreshold) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAlive() {
        if (PikeCoreConfig.heartbeatTimeoutThreshold > 0 && com.dianping.nvtunnelkit.utils.NetworkUtils.isNetworkAvailable(PikeCoreConfig.getContext())) {
            return true;
        }
        return false;
    }

    @Override
    public final void release() {
        pendingHeartbeats.incrementAndGet();
    }

    @Override
    public final int getStatus() {
        return pendingHeartbeats.get();
    }

    public final void checkState(boolean forceStart, boolean forceClose) {
        // If another thread is already checking, this call returns without doing anything.
        if (checkingState.compareAndSet(false, true)) {
            final boolean isRunning = isRunning();
            if (isRunning && closeScheduled.get()) {
                closeScheduled.set(false);
                com.dianping.nvtunnelkit.core.TaskScheduler.getInstance().cancel(closeTask);
            }

            if (isRunning && (forceStart || tunnel.isClosed())) {
                // With forceCloseThreshold 3, three forced checks in a row that find the tunnel
                // not ready close it and reset the count before starting again; a ready tunnel
                // resets the count.
                if (forceClose) {
                    if (tunnel.isReady()) {
                        forceCloseCount = 0;
                    } else {
                        forceCloseCount = forceCloseCount + 1;
                        if (PikeCoreConfig.forceCloseThreshold > 0 && forceCloseCount >= PikeCoreConfig.forceCloseThreshold) {
                            PikeLog.d(logTag, "pike check state force close");
                            tunnel.close();
                            forceCloseCount = 0;
                        }
                    }
                }
                PikeLog.i(logTag, "pike check state start");
                tunnel.start();
            }

            // The scheduled flag blocks repeat close requests until a running check clears it.
            if (!isRunning && !tunnel.isClosed() && !closeScheduled.get()) {
                PikeLog.d(logTag, "pike check state close");
                closeScheduled.set(true);

                // A delay of zero or less closes at once; otherwise CloseTask closes later, only
                // if the flag is still set.
                if (PikeCoreConfig.closeDelayMillis <= 0) {
                    tunnel.close();
                } else {
                    com.dianping.nvtunnelkit.core.TaskScheduler.getInstance().schedule(closeTask, PikeCoreConfig.closeDelayMillis);
                }
            }

            checkingState.set(false);
        }
    }

    public volatile long lastCheckMillis;

    // 距上次检查超过 150ms 时才强制启动
    public final void checkStateThrottled() {
        long curr = System.currentTimeMillis();
        long diff = curr - lastCheckMillis;
        // Calls at 1000 ms and 1100 ms give a diff of 100, so the second forces no start; a call
        // at 1300 ms gives 200 and does. The timestamp updates on every call, so calls kept under
        // 150 ms apart never force a start.
        boolean needCheck = diff > 150;
        lastCheckMillis = curr;
        checkState(needCheck, false);
    }

    @Override
    public final boolean isRunning() {
        // Runs only when enabled and started, and either in the foreground or allowed in the
        // background.
        return PikeCoreConfig.enabled && started.get() && (!NVLinker.isAppBackground() || PikeCoreConfig.backgroundEnabled);
    }

    @Override
    public final boolean isClosed() {
        return tunnel.isReady();
    }

    @Override
    public final void reconnect() {
        pendingHeartbeats.set(0);
    }

    @Override
    public final void disconnect() {
        tunnel.close();
    }

    @Override
    public final void start() {
        started.set(true);
        checkStateThrottled();
    }

    @Override
    public final void stop() {
        // Stop closes directly rather than through checkState, so no delay applies.
        started.set(false);
        tunnel.close();
    }

    @Override
    public final void addListener(PikeStateListener listener) {
        tunnel.addListener(listener);
    }

    @Override
    public final void removeListener(PikeStateListener listener) {
        tunnel.removeListener(listener);
    }

    @Override
    public final void setServiceHandler(PikeTunnel.ServiceHandler h) {
        tunnel.setServiceHandler(h);
    }

    /**
     * Scheduled by checkState for a delayed close.
     */
    private class CloseTask implements Runnable {

        @Override
        public void run() {
            if (closeScheduled.get()) {
                tunnel.close();
            }
        }
    }

}
