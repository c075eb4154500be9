/*
 * Runnable that frees the native CSS parser held under the renderer's parser key. It logs the key
 * first and skips the native destroy call when the key is null.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class CssDestroyTask implements Runnable {
    public final MPRenderer renderer;

    @Override
    public final void run() {
        String path = renderer.getCssParserKey();

        MSCLogger.info(renderer.TAG, "[destroyCSS]", "cssPath: ", renderer.getCssParserKey());

        // The key was read once above; a null key means there is nothing to hand to the native
        // destroy call.
        if (path == null) return;
        CSSParserNative.destroy(path);
    }

    public CssDestroyTask(MPRenderer renderer) {
        this.renderer = renderer;
    }
}
