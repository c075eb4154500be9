package com.meituan.msc.modules.page.render.rn;

import com.meituan.msc.modules.container.ContainerController;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.List;

/**
 * Page renderer side of a runtime: where render load errors and lag reports go.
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

    public void reportLag(String tag, List<String> stacks) {
        MSCLogger.warn("PageRenderer", "lag", tag, stacks);
    }
}
