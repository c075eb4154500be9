/*
 * Declares the abstract contract for renderers: subclasses report the packages and page paths they
 * have loaded or preloaded, load packages, preload pages, bind or update a page route and accept a
 * WebView render context. The base class itself keeps only plain public fields and a volatile
 * ready flag, which getReady and setReady read and write. A new instance starts with loadState at
 * 0 and ready set to true.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.engine.PageRoute;
import com.meituan.msc.modules.page.render.webview.WebViewRenderContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Set;

/**
 * Base for renderers that load packages, preload pages and bind page routes.
 */
public abstract class AbstractRenderer extends BaseRenderer {
    /**
     * Shared by every instance. When PatchProxy reports support for a call, the dispatched call
     * replaces the rest of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean attached;
    public int loadState;
    public boolean pendingRefresh;
    /**
     * Volatile, so a value written through setReady on one thread is seen by getReady on another.
     */
    public volatile boolean ready;

    public AbstractRenderer() {
        Object[] array = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = AbstractRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, 15063036)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, 15063036);
            return;
        }
        // Skipped when the constructor is dispatched through PatchProxy, which leaves both fields
        // at their Java defaults of 0 and false.
        this.loadState = 0;
        this.ready = true;
    }

    @NonNull
    public abstract Set<String> getLoadedPackageNames();

    @NonNull
    public abstract Set<String> getPreloadedPagePaths();

    public abstract boolean isPageLoaded();

    public abstract boolean isBasePackageLoaded();

    public final boolean getReady() {
        return this.ready;
    }

    public abstract void bindPageRoute(@Nullable final PageRoute pageRoute, final boolean refresh);

    public abstract void updatePageRoute(@Nullable final PageRoute pageRoute);

    public abstract void loadPackage(final String packageName, final boolean preload);

    public abstract void preloadPages(@Nullable final List<String> pagePaths);

    public abstract boolean isPreloadFinished();

    /**
     * Returns an AbstractRenderer, so calls can be chained after the render context is attached.
     */
    public abstract AbstractRenderer withRenderContext(final WebViewRenderContext renderContext);

    public final void setReady(final boolean ready) {
        this.ready = ready;
    }
}
