/*
 * Holds the settings and live status flags for a tunnel: the constructor fills in defaults, fluent
 * setters return the same instance so calls chain, and getters read the fields back. The four
 * status flags are volatile, so a write on one thread is seen by readers on others; the other
 * fields have no such guarantee. The constructor and the four long-valued setters first ask the
 * patch proxy whether a loaded patch handles the call and, if so, hand it over and skip their own
 * body. No setter checks its input, so zero, negative or null values are stored as given.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.ext.Callbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TunnelOptions {

    /**
     * Static, so one patch redirect is shared by every instance; each guarded method copies it to
     * a local before checking it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These four flags can be flipped by one thread and polled by another without locking, but a
     * read followed by a write across them is not atomic.
     */
    public volatile boolean ready;
    public volatile boolean running;
    public volatile boolean connected;
    public volatile boolean idle;
    public boolean enabled;
    public String host;
    public boolean debug;
    public boolean verbose;
    public boolean noDelay;
    public long heartbeatInterval;
    public long retryBaseDelay;
    public ConnectionConfig config;
    /**
     * Starts at -1 from the constructor; getLastSeen returns whatever setLastSeen last stored.
     */
    public long lastSeen;
    public boolean secure;
    public boolean pooled;
    public boolean keepAlive;
    public boolean paused;
    public boolean compress;
    public int maxRetries;
    public long connectTimeout;
    public int maxConnections;
    public Callbacks callbacks;
    public String tag;
    public int queueSize;
    /**
     * Not assigned in the constructor, so it starts at the Java default of false, as keepAlive
     * does; host likewise starts null.
     */
    public boolean autoReconnect;
    static {
        // Runs once when the class is loaded, before any instance exists.
        com.meituan.android.paladin.PaladinReporter.reportId(-2723650821893250667L);
    }
    public TunnelOptions() {
        // Empty argument array because the constructor takes no parameters.
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: a loaded patch may take over this call
        if (PatchProxy.isSupport(args, this, redirect, 7132868)) {
            PatchProxy.accessDispatch(args, this, redirect, 7132868);
            // Returning here skips every default below, so a patched constructor must set all
            // fields itself.
            return;
        }
        // Retry delay and heartbeat both default to 700, and connectTimeout defaults to 10000.
        this.retryBaseDelay = 700L;
        this.heartbeatInterval = 700L;
        this.maxRetries = 3;
        this.enabled = true;
        this.connectTimeout = 10000L;
        this.compress = false;
        this.secure = true;
        this.pooled = true;
        this.maxConnections = 40;
        this.debug = false;
        this.verbose = false;
        this.tag = "";
        this.noDelay = false;
        this.paused = false;
        this.queueSize = 100;
        this.running = false;
        this.connected = false;
        this.ready = false;
        this.idle = false;
        // Each instance gets its own Callbacks object rather than sharing one; setCallbacks
        // replaces it wholesale.
        this.callbacks = new Callbacks();
        // The config is built after tag is assigned just above, so it receives the empty string; a
        // later setConfig swaps the whole object and does not re-read tag.
        ConnectionConfig.Builder builder = new ConnectionConfig.Builder();
        builder.setTag(tag);
        this.config = builder.build();
        this.lastSeen = -1L;
    }

    public final boolean isVerbose() {
        return this.verbose;
    }

    public final boolean isNoDelay() {
        return this.noDelay;
    }

    public final boolean isAutoReconnect() {
        return this.autoReconnect;
    }

    public final boolean isCompress() {
        return this.compress;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isDebug() {
        return this.debug;
    }

    /**
     * Setters return this so calls chain: new TunnelOptions().setMaxRetries(5).setQueueSize(200)
     * leaves maxRetries at 5 and queueSize at 200, with every other default intact.
     */
    public final TunnelOptions setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public final TunnelOptions setQueueSize(int queueSize) {
        this.queueSize = queueSize;
        return this;
    }

    public final TunnelOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final TunnelOptions setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
        return this;
    }

    /**
     * Writes a volatile flag, so other threads see the new value on their next read.
     */
    public final TunnelOptions setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public final TunnelOptions setRunning(boolean running) {
        this.running = running;
        return this;
    }

    public final TunnelOptions setConnected(boolean connected) {
        this.connected = connected;
        return this;
    }

    public final TunnelOptions setIdle(boolean idle) {
        this.idle = idle;
        return this;
    }

    public final TunnelOptions setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public final TunnelOptions setHost(String host) {
        this.host = host;
        return this;
    }

    public final TunnelOptions setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public final TunnelOptions setHeartbeatInterval(long heartbeatInterval) {
        // The long is boxed into the argument array so the proxy can pass it to a patch; if the
        // patch handles it, the patch's result is cast and returned instead of this.
        Object[] args = {new Long(heartbeatInterval)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2894129)) {
            return (TunnelOptions) PatchProxy.accessDispatch(args, this, redirect, 2894129);
        }
        this.heartbeatInterval = heartbeatInterval;
        return this;
    }

    public final TunnelOptions setRetryBaseDelay(long retryBaseDelay) {
        Object[] args = {new Long(retryBaseDelay)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1218600)) {
            return (TunnelOptions) PatchProxy.accessDispatch(args, this, redirect, 1218600);
        }
        this.retryBaseDelay = retryBaseDelay;
        return this;
    }

    public final TunnelOptions setLastSeen(long lastSeen) {
        Object[] args = {new Long(lastSeen)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12702194)) {
            return (TunnelOptions) PatchProxy.accessDispatch(args, this, redirect, 12702194);
        } else {
            this.lastSeen = lastSeen;
            return this;
        }
    }

    public final TunnelOptions setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public final TunnelOptions setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Replaces the config built in the constructor; null is stored as given, and getConfig will
     * then return null.
     */
    public final TunnelOptions setConfig(ConnectionConfig connectionConfig) {
        this.config = connectionConfig;
        return this;
    }

    public final TunnelOptions setPaused(boolean paused) {
        this.paused = paused;
        return this;
    }

    public final TunnelOptions setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public final TunnelOptions setNoDelay(boolean noDelay) {
        this.noDelay = noDelay;
        return this;
    }

    public final TunnelOptions setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    /**
     * Returns -1 until setLastSeen is called, because the constructor sets that value.
     */
    public final long getLastSeen() {
        return this.lastSeen;
    }

    public final ConnectionConfig getConfig() {
        return this.config;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final long getConnectTimeout() {
        return this.connectTimeout;
    }

    public final int getMaxRetries() {
        return this.maxRetries;
    }

    public final int getQueueSize() {
        return this.queueSize;
    }

    public final int getMaxConnections() {
        return this.maxConnections;
    }

    public final Callbacks getCallbacks() {
        return this.callbacks;
    }

    public final boolean isIdle() {
        return this.idle;
    }

    public final String getHost() {
        return this.host;
    }

    public final long getHeartbeatInterval() {
        return this.heartbeatInterval;
    }

    public final long getRetryBaseDelay() {
        return this.retryBaseDelay;
    }

    public final TunnelOptions setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public final TunnelOptions setConnectTimeout(long connectTimeout) {
        Object[] args = {new Long(connectTimeout)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the call is dispatched, connectTimeout is left unchanged here and the patch decides
        // what is returned.
        if (PatchProxy.isSupport(args, this, redirect, 7099665)) {
            return (TunnelOptions) PatchProxy.accessDispatch(args, this, redirect, 7099665);
        }
        this.connectTimeout = connectTimeout;
        return this;
    }

    public final boolean isSecure() {
        return this.secure;
    }

    public final boolean isKeepAlive() {
        return this.keepAlive;
    }

    /**
     * Plain field read, unlike the volatile status getters, so it may not reflect a write made on
     * another thread.
     */
    public final boolean isPaused() {
        return this.paused;
    }
}
