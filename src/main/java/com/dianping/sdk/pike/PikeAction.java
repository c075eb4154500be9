package com.dianping.sdk.pike;

/**
 * Single-step action run through run().
 */
public interface PikeAction extends Runnable {
    public void run();
}
