/*
 * Runnable that MSCHelper.init queues so that MSCHelper.delayedInit runs later.
 */
package com.sankuai.kga.msc;

public final class DelayedInitTask implements Runnable {
    @Override
    public final void run() {
        MSCHelper.delayedInit();
    }
}
