/*
 * Implements the watermark service by handing every call to the BackgroundStateManager singleton,
 * which holds the level computation, the sampling and the listener list.
 */
package com.meituan.metrics.common;

import com.meituan.metrics.ResourceWatermark;

import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * The "resource_watermark" service over BackgroundStateManager.
 */
public class ResourceWatermarkImpl implements ResourceWatermark {
    @Override
    public WatermarkResult getLoadInfo() {
        return BackgroundStateManager.INSTANCE.computeWatermark();
    }

    @Override
    public JSONObject watermark(PerfMode mode, Future<Double> cpuUsage) {
        return BackgroundStateManager.INSTANCE.collectPerf(mode, cpuUsage);
    }

    @Override
    public void registerLoadLevelChangeListener(WatermarkListener listener) {
        // Skips null and any listener already present, so the same listener never sits in the list
        // twice.
        if (listener != null && !BackgroundStateManager.INSTANCE.watermarkListeners.contains(listener)) {
            BackgroundStateManager.INSTANCE.watermarkListeners.add(listener);
        }
    }
}
