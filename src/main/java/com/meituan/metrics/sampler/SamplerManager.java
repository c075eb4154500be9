/*
 * Keeps the sampling listeners in the order they register, skipping null and any already in the
 * list. The copy-on-write list lets readers iterate while others register.
 */
package com.meituan.metrics.sampler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered sampling monitors.
 */
public final class SamplerManager {
    private static final SamplerManager INSTANCE = new SamplerManager();
    public final List<SamplerListener> listeners = new CopyOnWriteArrayList<>();

    public static SamplerManager getInstance() {
        return INSTANCE;
    }

    public void register(SamplerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
