/*
 * Static watermark helpers; the setter's body is empty and the getter returns null for any input.
 */
package com.meituan.metrics;

public final class ResourceWatermarkUtils {
    public static void setWatermarkListener(ResourceWatermark watermark, ResourceWatermark.WatermarkListener watermarkListener) {

    }

    public static ResourceWatermark.WatermarkResult getWatermarkRecord(ResourceWatermark watermark) {
        return null;
    }
}
