package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.SendException;

/** Told how the writes of a channel went and of its errors. */
public interface ErrorHandler<C, S, R> {
    void onWriteDone(R frame, C connection, int packet);

    void onWriteError(Object frame, SendException e);

    void onError(Throwable cause);
}
