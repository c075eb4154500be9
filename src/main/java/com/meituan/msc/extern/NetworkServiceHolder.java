package com.meituan.msc.extern;

/**
 * Holder of the network client that the host hands to MSC (set once by the host's delayed init).
 */
public final class NetworkServiceHolder {
    public static volatile Object networkService;

    public static void setNetworkService(Object service) {
        networkService = service;
    }
}
