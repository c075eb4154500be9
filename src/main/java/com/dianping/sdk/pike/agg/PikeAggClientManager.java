package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeClientApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** The shared agg handler set: registered once per tunnel on the first client that starts on it. */
public final class PikeAggClientManager {
    private static final PikeAggClientManager INSTANCE = new PikeAggClientManager();

    public static final AtomicBoolean defaultHandlerInitialized = new AtomicBoolean(false);
    public static final Dispatcher dispatcher = new Dispatcher();

    /** Runs the agg clients' tasks in order on one thread. */
    public static final class Dispatcher {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void dispatch(Runnable task) {
            executor.execute(task);
        }
    }

    public static PikeAggClientManager getInstance() {
        return INSTANCE;
    }

    public void initHandler(PikeClientApi client) {
        AggRegistry.getInstance().registerHandlers(client);
    }
}
