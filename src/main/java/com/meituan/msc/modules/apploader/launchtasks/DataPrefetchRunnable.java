/*
 * Loads a DataPrefetchModule's package and then its config, in that order, as a single job an
 * executor can run.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule;

public final class DataPrefetchRunnable implements Runnable {
    public final DataPrefetchModule dataPrefetchModule;

    public DataPrefetchRunnable(DataPrefetchModule dataPrefetchModule) {
        this.dataPrefetchModule = dataPrefetchModule;
    }

    @Override
    public final void run() {
        dataPrefetchModule.loadPackage();
        dataPrefetchModule.loadConfig();
    }
}
