package com.meituan.msc.modules.engine;

import android.content.Context;
import android.view.View;

import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.RendererType;

/**
 * Operations for starting and opening pages, and for attaching, detaching and counting renderers.
 */
public interface RendererHost {

    void startPage(Context context, PageRoute pageRoute, boolean isNewProcess);

    void openPage(Context context, String pageContextId);

    boolean isPageReady(Context context, String pageSign, boolean isNewCacheRuntime);

    /** Loads the root page into a renderer ahead of its start. */
    void preloadRootPage(Context context, boolean isNewCacheRuntime);

    /** Loads the resources every page needs; the receiver hears the outcome. */
    void preloadDefaultResources(Context context, ImportResultReceiver callback, boolean isNewCacheRuntime);

    void setVisible(Context context, boolean isVisible);

    int countRenderers(RendererType type);

    void bindView(View view);

    void attachRenderer(BaseRenderer renderer);

    void detachRenderer(BaseRenderer renderer);

    /**
     * Looks up a renderer by its pageWebViewId.
     */
    BaseRenderer getRenderer(String pageWebViewId);

    void resetRenderers();

    /**
     * Tears down the host.
     */
    void release();
}
