package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renderers of a runtime made ahead of their pages, by page path.
 */
public final class RendererManager {
    private final MSCRuntime runtime;
    private final Map<String, AbstractRenderer> renderers = new LinkedHashMap<>();

    public RendererManager(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    /** Makes a WebView renderer for each path not yet held and injects its base and main packages. */
    public void preloadResources(Context context, List<String> paths) {
        for (String path : paths) {
            MSCWebViewRenderer renderer;
            synchronized (renderers) {
                if (renderers.containsKey(path)) {
                    continue;
                }
                renderer = new MSCWebViewRenderer();
                renderer.init(context, runtime);
                renderer.isPreloaded = true;
                renderers.put(path, renderer);
            }
            MSCLogger.info("RendererManager", "preloadResources", path);
            renderer.loadBasicPackagesByInject(null, path, false);
        }
    }

    /** The renderer made ahead for path, or null. */
    public AbstractRenderer findRenderer(String path) {
        synchronized (renderers) {
            return renderers.get(path);
        }
    }
}
