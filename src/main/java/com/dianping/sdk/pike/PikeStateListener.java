/*
 * Pair of no-argument callbacks, one for open events and one for close events.
 */
package com.dianping.sdk.pike;

public interface PikeStateListener {

    void onOpen();

    void onClose();
}
