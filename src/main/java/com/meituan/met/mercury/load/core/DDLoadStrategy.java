package com.meituan.met.mercury.load.core;

/**
 * How a bundle load may be answered: only from the network, only from the local copy, or from the
 * local copy when it is valid and else from the network.
 */
public enum DDLoadStrategy {
    NET_ONLY,
    LOCAL_ONLY,
    NET_FIRST,
    LOCAL_FIRST
}
