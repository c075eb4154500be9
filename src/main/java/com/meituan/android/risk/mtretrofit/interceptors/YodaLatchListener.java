/*
 * Bridges verification callbacks to the thread blocked in confirmAndRetry. Each callback counts
 * the latch down once and releases that thread; only onYodaResponse sets the shared result to
 * true, so cancel and error leave it false and no retry happens.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLog;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class YodaLatchListener implements YodaResponseListener {
    public final AtomicReference result;
    public final CountDownLatch latch;

    public YodaLatchListener(AtomicReference result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final void onYodaResponse(String s, String s1) {
        // The result is set before countDown, so the waiting thread reads true once await returns.
        result.set(true);
        latch.countDown();
    }

    @Override
    public final void onCancel(String s) {
        RiskLog.log("RiskResponseInterceptor", "Yoda onCancel");
        latch.countDown();
    }

    @Override
    public final void onError(String s, Error error) {
        RiskLog.log("RiskResponseInterceptor", "Yoda onError: " + error);
        latch.countDown();
    }
}
