package com.meituan.msc.modules.page.render.rn;

import com.meituan.msc.modules.container.ContainerController;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Page renderer side of a runtime: where render load errors, lag and frame-rate reports go.
 */
public class PageRenderer {
    public final MSCRuntime runtime;

    public PageRenderer(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    /** A render resource failed to load: reported, and the launch of the top container fails. */
    public void onLoadError(int errorCode, Exception e) {
        reportLoadError(runtime.getAppId(), errorCode, e);
        PageHost host = runtime.getContainerManager().getTopPageHost();
        if (host instanceof ContainerController) {
            ((ContainerController) host).onLaunchError(errorCode, e);
        }
    }

    public void reportLoadError(String appId, int errorCode, Exception e) {
        MSCLogger.error("PageRenderer", e, "load error", appId, errorCode);
    }

    /** Frame rate of a page thread, normal and while sliding; the bridge listeners pass it to their renderer. */
    public void onFpsUpdate(double fps, double slideFps) {
    }

    /** End of a frame-rate measurement with the stacks of its slow frames. */
    public void onFpsResult(boolean sliding, ArrayList<String> stacks) {
    }

    public void reportLag(String tag, List<String> stacks) {
        MSCLogger.warn("PageRenderer", "lag", tag, stacks);
    }
}
