package com.dianping.sdk.pike;

/**
 * Single-step action run through run(); implementers also carry the BaseCameraMode contract.
 */
public interface PikeAction extends BaseCameraMode {
    public void run();
}
