package com.meituan.msc.extern;

/**
 * Holder of the network client that the host hands to MSC (set once by the host's delayed init).
 */
public final class b {
    public static volatile Object networkService;

    public static void e(Object service) {
        networkService = service;
    }
}
