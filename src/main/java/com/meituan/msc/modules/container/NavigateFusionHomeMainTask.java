/*
 * Runs on the main thread after NavigateFusionHomeTask posts it, and relaunches the controller's
 * page with the saved timestamp.
 */
package com.meituan.msc.modules.container;

/**
 * Main-thread step of the fusion home navigation: relaunches the container's page.
 */
public final class NavigateFusionHomeMainTask implements Runnable {
    public final ContainerController controller;
    public final long timestamp;
    public final int flags;

    public NavigateFusionHomeMainTask(ContainerController controller, long timestamp, int flags) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public void run() {
        // A controller destroyed while this task waited in the queue is skipped; flags is not read
        // here.
        if (!controller.isDestroyed()) {
            controller.startPageByOpenType("reLaunch", timestamp);
        }
    }
}
