package com.dianping.nvtunnelkit.ext;

/** Told on every heartbeat tick of a tunnel. */
public interface HeartbeatListener {
    void onHeartBeatReached();
}
