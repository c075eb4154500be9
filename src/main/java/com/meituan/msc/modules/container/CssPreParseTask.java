/*
 * Pre-parses CSS for the container's current page before rendering, gated by remote preload
 * switches and the app config. Each gate returns quietly except the disable switch, which logs.
 * The page path is resolved before the renderer type is looked up for it.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class CssPreParseTask implements Runnable {
    public final ContainerController container;

    public CssPreParseTask(ContainerController containerController) {
        this.container = containerController;
    }

    @Override
    public final void run() {
        if (MSCHornPreloadConfig.disablePreParseCss()) {
            MSCLogger.info(this.container.tag, "disable pre parse css file");
        } else if (MSCHornPreloadConfig.skipPreParseCss()) {
        } else {
            if (!this.container.runtime.appConfigModule.isCssPreParseEnabled()) {
                return;
            }
            if (this.container.runtime.appConfigModule.getCssPreParseConfig() == null) {
                return;
            }
            // Must run before currentPagePathLocal is read, since both the renderer check and the
            // parse call use it.
            this.container.ensurePagePath();
            // WebView pages are not pre-parsed; other renderer types go to the runtime's manager,
            // which may be null.
            if (this.container.runtime.appConfigModule.getRendererType(this.container.currentPagePathLocal) != RendererType.WEBVIEW) {
                ICssPreParseManager manager = this.container.runtime.getCssPreParseManager();
                if (manager != null) {
                    manager.preParseCss(this.container.currentPagePathLocal);
                }
            }
        }
    }
}
