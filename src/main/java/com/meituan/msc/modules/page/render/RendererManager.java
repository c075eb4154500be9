package com.meituan.msc.modules.page.render;

import android.content.Context;
import android.view.View;

import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.PageRoute;
import com.meituan.msc.modules.engine.RendererHost;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renderers of a runtime: those made ahead of their pages, by page path, and those attached to shown
 * pages. It is the runtime's RendererHost.
 */
public final class RendererManager implements RendererHost {
    private final MSCRuntime runtime;
    private final Map<String, AbstractRenderer> renderers = new LinkedHashMap<>();
    private final List<BaseRenderer> attached = new ArrayList<>();
    /** Folder of the loaded main package that the renderers made ahead were made with. */
    private String madeWith;
    /** The view the host's pages are shown in. */
    private View boundView;

    public RendererManager(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    /** Makes a WebView renderer for each path not yet held and injects its base, main and page packages. */
    public void preloadResources(Context context, List<String> paths) {
        preloadResources(context, paths, null);
    }

    private void preloadResources(Context context, List<String> paths, ImportResultReceiver callback) {
        for (String path : paths) {
            MSCWebViewRenderer renderer;
            synchronized (renderers) {
                if (renderers.containsKey(path)) {
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                    continue;
                }
                renderer = new MSCWebViewRenderer();
                renderer.init(context, runtime);
                renderer.isPreloaded = true;
                renderers.put(path, renderer);
            }
            MSCLogger.info("RendererManager", "preloadResources", path);
            renderer.loadBasicPackagesByInject(callback, path, false);
        }
    }

    /** The renderer made ahead for path, or null. */
    public AbstractRenderer findRenderer(String path) {
        synchronized (renderers) {
            return renderers.get(path);
        }
    }

    // RendererHost

    /** Binds the renderer made ahead for the page's path to the page. */
    @Override
    public void startPage(Context context, PageRoute pageRoute, boolean isNewProcess) {
        AbstractRenderer renderer = pageRoute == null ? null : findRenderer(pageRoute.pagePath);
        if (renderer != null) {
            renderer.bindPageRoute(pageRoute, false);
            attachRenderer(renderer);
        }
    }

    @Override
    public void openPage(Context context, String pageContextId) {
        MSCLogger.info("RendererManager", "openPage", pageContextId);
    }

    /** Whether a renderer for the page is made and has loaded it; when none is, one is made ahead. */
    @Override
    public boolean isPageReady(Context context, String pageSign, boolean isNewCacheRuntime) {
        AbstractRenderer renderer = findRenderer(pageSign);
        if (renderer == null) {
            preloadResources(context, Collections.singletonList(pageSign));
            return false;
        }
        return renderer.isBasePackageLoaded();
    }

    @Override
    public void preloadRootPage(Context context, boolean isNewCacheRuntime) {
        com.meituan.msc.modules.update.AppMetaInfo metaInfo = runtime.getAppMetaInfo();
        String root = metaInfo == null ? null : metaInfo.getRootPath();
        if (root != null) {
            preloadResources(context, Collections.singletonList(root));
        }
    }

    /** Makes the root page's renderer ahead (loading the packages every page needs) and tells the receiver. */
    @Override
    public void preloadDefaultResources(Context context, ImportResultReceiver callback, boolean isNewCacheRuntime) {
        com.meituan.msc.modules.update.AppMetaInfo metaInfo = runtime.getAppMetaInfo();
        String root = metaInfo == null ? null : metaInfo.getRootPath();
        if (root == null) {
            callback.onFailure(new IllegalStateException("no root page"));
            return;
        }
        preloadResources(context, Collections.singletonList(root), callback);
    }

    @Override
    public void setVisible(Context context, boolean isVisible) {
        MSCLogger.info("RendererManager", "setVisible", isVisible);
    }

    @Override
    public int countRenderers(RendererType type) {
        int count = 0;
        synchronized (renderers) {
            for (AbstractRenderer renderer : renderers.values()) {
                if (renderer instanceof IRenderer && ((IRenderer) renderer).getType() == type) {
                    count++;
                }
            }
            for (BaseRenderer renderer : attached) {
                if (!renderers.containsValue(renderer) && renderer instanceof IRenderer && ((IRenderer) renderer).getType() == type) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void bindView(View view) {
        boundView = view;
    }

    @Override
    public void attachRenderer(BaseRenderer renderer) {
        synchronized (renderers) {
            if (!attached.contains(renderer)) {
                attached.add(renderer);
            }
        }
    }

    @Override
    public void detachRenderer(BaseRenderer renderer) {
        synchronized (renderers) {
            attached.remove(renderer);
            renderers.values().remove(renderer);
        }
    }

    /** The attached renderer whose page id is pageWebViewId, or null. */
    @Override
    public BaseRenderer getRenderer(String pageWebViewId) {
        synchronized (renderers) {
            for (BaseRenderer renderer : attached) {
                int pageId = renderer instanceof MSCWebViewRenderer ? ((MSCWebViewRenderer) renderer).getPageId()
                        : renderer instanceof com.meituan.msc.jse.bridge.IRuntimeDelegate
                        ? ((com.meituan.msc.jse.bridge.IRuntimeDelegate) renderer).getPageId() : -1;
                if (String.valueOf(pageId).equals(pageWebViewId)) {
                    return renderer;
                }
            }
        }
        return null;
    }

    /**
     * Drops the renderers made ahead when the main package loaded now is not the one they were made with (a new
     * version); renderers made with the loaded one, such as a business preload's, are kept for the launch.
     */
    @Override
    public void resetRenderers() {
        com.meituan.msc.modules.update.bean.PackageInfoWrapper main = runtime.getAppPackageInfo().getMainPackageInfo();
        String loaded = main == null || main.getDDResource() == null ? null : main.getDDResource().getLocalPath();
        synchronized (renderers) {
            if (loaded == null || !loaded.equals(madeWith)) {
                renderers.clear();
                madeWith = loaded;
            }
        }
    }

    @Override
    public void release() {
        synchronized (renderers) {
            renderers.clear();
            attached.clear();
        }
        boundView = null;
    }
}
