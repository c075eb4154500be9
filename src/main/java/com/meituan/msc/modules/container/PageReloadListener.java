/*
 * Forwards a page reload callback to the container's page manager, after logging on the
 * container's tag. The manager reloads the top page of its stack with the given reload info, time
 * and navigation parameters.
 */
package com.meituan.msc.modules.container;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.api.msi.navigation.NavigateParams;
import com.meituan.msc.modules.page.reload.PageReloader;
import com.meituan.msc.modules.page.reload.ReloadInfo;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class PageReloadListener implements PageReloader.ReloadListener {
    public final ContainerController container;

    public PageReloadListener(ContainerController containerController) {
        this.container = containerController;
    }

    @Override
    public final void onReload(ReloadInfo reloadInfo, long time, @NonNull NavigateParams params) {
        MSCLogger.info(this.container.tag, "reloadTopOfStack");
        this.container.getPageManager().reloadTopOfStack(reloadInfo, time, params);
    }
}
