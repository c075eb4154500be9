package com.dianping.nvtunnelkit.kit;

/** A channel that hands what it reads to the channel stacked on it. */
public interface ChannelLink {
    void setUpstream(TunnelChannel upstream);
}
