package com.meituan.msc.modules.container;

/**
 * Background step of the fusion home navigation: hands the navigation back to the main thread.
 */
public final class NavigateFusionHomeTask implements Runnable {
    public final ContainerController controller;
    public final long timestamp;
    public final int flags;

    public NavigateFusionHomeTask(ContainerController controller, long timestamp, int flags) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.flags = flags;
    }

    @Override
    public void run() {
        ContainerController.mainHandler.post(new NavigateFusionHomeMainTask(controller, timestamp, flags));
    }
}
