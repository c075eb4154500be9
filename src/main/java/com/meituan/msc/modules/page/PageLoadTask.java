/*
 * Runnable that carries one page-load request. When run, it passes the container to its
 * PageLoader, then hands the container's params with the path and query to the loader's route
 * handling when the rollback config enables it.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.container.CleanConstants;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;

public final class PageLoadTask implements Runnable {

    @Override
    public final void run() {
        owner.handleContainer(container);

        // The flag is read on each run, and the container step above runs first regardless of the
        // flag.
        if (MSCHornRollbackConfig.enableRouteHandling()) {
            owner.handleRoute(container.params, path, query);
        }
    }

    public final PageLoader owner;
    public final CleanConstants container;
    public final String path;
    public final String query;

    /**
     * Stores the arguments as given with no null checks, so a null owner surfaces only as an
     * exception when run is called.
     */
    public PageLoadTask(PageLoader owner, CleanConstants container,
            String path, String query) {
        this.owner = owner;
        this.container = container;
        this.path = path;
        this.query = query;
    }
}
