package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.Connection;

/** The read side of a channel: packets going down, frames coming up, and their failures. */
public interface ExceptionListener<C, S, R> extends RequestHandler<C, S>, EventListener<C>, StateListener {
    /** A packet to write through this channel. */
    void onOutbound(S packet);

    /** A frame read by the channel below. */
    void onInbound(Object frame);

    void onConnectionReady(Connection connection);
}
