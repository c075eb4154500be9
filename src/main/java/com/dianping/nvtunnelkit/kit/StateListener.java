package com.dianping.nvtunnelkit.kit;

/** Told when a channel becomes available or unavailable. */
public interface StateListener {
    void onStateChanged(boolean isAvailable);

    /** A channel that reports its state to one listener. */
    interface Owner {
        void setStateListener(StateListener stateListener);
    }
}
