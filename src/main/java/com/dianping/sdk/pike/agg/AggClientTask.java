package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeClientApi;
import com.dianping.sdk.pike.PikeLogger;

/** Notes, on the agg dispatcher, that a client's tunnel started. */
public final class AggClientTask implements Runnable {
    public final PikeClientApi client;

    public AggClientTask(PikeClientApi client) {
        this.client = client;
    }

    @Override
    public void run() {
        PikeLogger.info("PikeAggClientManager", "agg client started: " + client.getClientName());
    }
}
