/*
 * Builds a renderer for a RendererType. WEBVIEW yields an MSCWebViewRenderer directly, and any
 * other type is looked up in a map of IRendererCreator services loaded lazily through
 * ServiceLoaderManager. The map is built at most once under the class lock and published through a
 * volatile field, so later calls read it without locking. A type with no creator ends in
 * MSCRuntimeException, and a built renderer is passed to init only when a runtime is given.
 */
package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.manager.MSCRuntimeException;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.Map;

public final class RendererFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first non-WEBVIEW request that is not dispatched. After that it maps each
     * type, as reported by the creators themselves, to one creator. If two creators report the
     * same type, put keeps the one loaded later.
     */
    public static volatile HashMap<RendererType, IRendererCreator> creatorMap;

    static {
        PaladinReporter.reportId(-7570206555909006791L);
    }

    /**
     * The generic return is an unchecked cast, so a caller whose T does not match the renderer
     * actually built gets a ClassCastException at its own call site rather than here.
     */
    public static <T extends IRenderer> T createRenderer(final RendererType rendererType, final Context context, final MSCRuntime mscRuntime) {
        final Object[] array = {rendererType, context, mscRuntime};
        final ChangeQuickRedirect changeQuickRedirect = RendererFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect, 14037047)) {
            return (T)PatchProxy.accessDispatch(array, null, changeQuickRedirect, 14037047);
        }
        IRenderer rendererImp;
        if (rendererType == RendererType.WEBVIEW) {
            rendererImp = new MSCWebViewRenderer();
        }
        else {
            // Each nested PatchProxy check wraps one lookup step, first the creator for a type and
            // then the creator map. A dispatched result at any level replaces every step beneath
            // it.
            final Object[] array2 = {rendererType};
            final ChangeQuickRedirect changeQuickRedirect2 = RendererFactory.changeQuickRedirect;
            if (PatchProxy.isSupport(array2, null, changeQuickRedirect2, 4293195)) {
                rendererImp = (IRenderer)PatchProxy.accessDispatch(array2, null, changeQuickRedirect2, 4293195);
            }
            else {
                final Object[] array3 = {rendererType};
                final ChangeQuickRedirect changeQuickRedirect3 = RendererFactory.changeQuickRedirect;
                IRendererCreator rendererCreator;
                if (PatchProxy.isSupport(array3, null, changeQuickRedirect3, 15386236)) {
                    rendererCreator = (IRendererCreator)PatchProxy.accessDispatch(array3, null, changeQuickRedirect3, 15386236);
                }
                else {
                    final Object[] array4 = new Object[0];
                    final ChangeQuickRedirect changeQuickRedirect4 = RendererFactory.changeQuickRedirect;
                    Map<RendererType, IRendererCreator> map;
                    if (PatchProxy.isSupport(array4, null, changeQuickRedirect4, 9977725)) {
                        map = (Map<RendererType, IRendererCreator>)PatchProxy.accessDispatch(array4, null, changeQuickRedirect4, 9977725);
                    }
                    else {
                        // Creators registered through the service loader are collected once
                        if (RendererFactory.creatorMap == null) {
                            synchronized (RendererFactory.class) {
                                // The second null check, inside the lock, stops two threads that
                                // both saw null from loading the services twice. The map is filled
                                // completely before it is assigned, so a reader never sees a
                                // partly filled map.
                                if (RendererFactory.creatorMap == null) {
                                    final HashMap<RendererType, IRendererCreator> filledMap = new HashMap<RendererType, IRendererCreator>();
                                    for (final IRendererCreator rendererCreator2 : ServiceLoaderManager.loadServices(IRendererCreator.class, null)) {
                                        filledMap.put(rendererCreator2.getRendererType(), rendererCreator2);
                                    }
                                    RendererFactory.creatorMap = filledMap;
                                }
                            }
                        }
                        map = RendererFactory.creatorMap;
                    }
                    // Returns null for a type that no creator claimed, which leaves rendererImp
                    // null and leads to the exception below.
                    rendererCreator = map.get(rendererType);
                }
                if (rendererCreator != null) {
                    rendererImp = rendererCreator.createRenderer();
                }
                else {
                    rendererImp = null;
                }
            }
        }
        if (rendererImp == null) {
            // Reached both for an unclaimed type and for a creator or dispatch that returned null.
            throw new MSCRuntimeException("not support rendererType" + rendererType.toString());
        }
        // Without a runtime, the renderer is returned without init having been called.
        if (mscRuntime != null) {
            rendererImp.init(context, mscRuntime);
        }
        return (T)rendererImp;
    }
}
