package com.sankuai.meituan.mapsdk.mt;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.egl.GLThread;

/**
 * Frame hook of the GL renderer: logs the frames drawn in each second.
 */
public class FrameRateReporter implements GLThread.Renderer.RenderHook {
    public int lastFrameRate;

    public void reportFrameRate(int frames) {
        lastFrameRate = frames;
        LogUtil.info("[FrameRateReporter] fps=" + frames);
    }
}
