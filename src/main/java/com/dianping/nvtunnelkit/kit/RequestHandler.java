package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.SendException;

/** Owns the requests of a channel: receives their answers and send failures. */
public interface RequestHandler<C, S> {
    void onSendError(Object packet, SendException e);

    void onFailure(Throwable error);

    void onDataReceived(Object packet);

    void dispatchRead(Object packet, Object context);

    void onMessage(S packet, C connection);

    C resolveConnection(S packet);

    boolean canHandle(S packet, C connection);
}
