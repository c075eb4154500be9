/*
 * Receives the load results for one doImportAsync batch and turns them into updates to a counter
 * shared with the waiting worker thread. Each success decrements the counter. A failure records
 * its message on the shared ImportResult, points it at the JSON callback, and sets the counter to
 * -1 so the latch is released at once. Either way, countDownWhenDone decides whether the wait
 * ends.
 */
package com.meituan.msc.modules.engine.async;

import com.meituan.msc.common.ensure.ImportOptions;
import com.meituan.msc.common.ensure.ImportResult;
import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImportCallback implements ImportResultReceiver {
    public final AtomicInteger pendingCount;
    public final AsyncScriptImporter importer;
    public final CountDownLatch latch;
    public final ImportResult result;
    public final ImportOptions options;
    public ImportCallback(
            AsyncScriptImporter importer,
            ImportResult importResult,
            ImportOptions options,
            AtomicInteger i,
            CountDownLatch countDownLatch
    ) {
        this.importer = importer;
        this.result = importResult;
        this.options = options;
        this.pendingCount = i;
        this.latch = countDownLatch;
    }

    @Override
    public void onFailure(Exception e) {
        MSCLogger.info("BaseImportScriptsAsync", "#onReceiveFailValue,", e.getMessage());
        result.errorMessage = e.getMessage();
        result.resultCallback = options.jsonCallback;
        pendingCount.set(-1);
        importer.countDownWhenDone(latch, pendingCount);
    }

    @Override
    public void onReceiveValue(Object value) {
        MSCLogger.info("BaseImportScriptsAsync", "#onReceiveValue,", String.valueOf((String) value));
        // A single success releases the worker only when it is the last result expected.
        pendingCount.decrementAndGet();
        importer.countDownWhenDone(latch, pendingCount);
    }
}
