/*
 * Prepares the native CSS and renderer libraries, then passes control to the stored callback. It
 * registers generated classes once when rendering is enabled, gives the CSS library its Context,
 * and initialises the parser and renderer from the render config. Only after that does it run or
 * post the callback, so the callback never runs before these steps.
 */
package com.meituan.msc.core;

import android.content.Context;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.CssLibContextHolder;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.blink.GeneratedClassRegistry;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CssInitRunnable implements Runnable {
    public final Context context;
    public final Runnable callback;

    public CssInitRunnable(Context context, Runnable runnable) {
        this.context = context;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        // One-time registration, only done when rendering is enabled
        boolean renderEnabled = MSCRenderConfig.isEnabled();
        // The flag is boxed into a Byte so it can be passed through PatchProxy; when
        // PatchProxy.isSupport reports a replacement, accessDispatch runs instead of the local
        // registration.
        Object[] objArr = {new Byte(renderEnabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect registryRedirect = GeneratedClassRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, registryRedirect, 8384037)) {
            PatchProxy.accessDispatch(objArr, null, registryRedirect, 8384037);
        } else if (renderEnabled && !GeneratedClassRegistry.registered) {
            // The flag is set before registering, so if registerGeneratedClasses throws, the
            // exception is only printed and registration is not tried again on later runs.
            GeneratedClassRegistry.registered = true;
            try {
                GeneratedClassRegistry.registerGeneratedClasses();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The holder gets the context before CSSParserNative.init, which receives the same
        // context.
        CssLibContextHolder.setContext(this.context);
        CSSParserNative.init(this.context, MSCRenderConfig.enableCssParserLog(),
                MSCRenderConfig.enableCssParserCache(), MSCRenderConfig.enableCssParserTrace(),
                MSCRenderConfig.enableCssParserOpt());
        RendererNative.initIfNeed(MSCRenderConfig.isEnabled(), MSCRenderConfig.getRendererOptions());
        // With sub-thread pre-parse on, the callback runs synchronously on the current thread and
        // nothing is posted.
        if (MSCHornPreloadConfig.isSubThreadPreParse()) {
            this.callback.run();
            MSCLogger.info("IMSCLibraryInterface", "css preParse in sub thread");
            return;
        }
        Object[] postArgs = {this.callback};
        ChangeQuickRedirect executorRedirect = DelayedExecutor.changeQuickRedirect;
        if (PatchProxy.isSupport(postArgs, null, executorRedirect, 6569262)) {
            PatchProxy.accessDispatch(postArgs, null, executorRedirect, 6569262);
        } else {
            // Otherwise the callback is posted to DelayedExecutor with zero delay.
            DelayedExecutor.postDelayed(this.callback, 0L);
        }
    }
}
