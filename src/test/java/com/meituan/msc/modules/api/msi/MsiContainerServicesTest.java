/*
 * Checks two services an MSCRuntime gives its MSI api portal. The first test registers PingApi on
 * a runtime marked as a base preload, invokes it with a trace id, and destroys the runtime. It
 * then polls the shared babel records for the matching msi.api.execute log and expects its
 * containerStage to be Preload. The second test walks the portal's api modules to find the
 * window-info event module, then checks its callback and its dispatcher.
 */
package com.meituan.msc.modules.api.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.meituan.android.common.babel.a;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeSource;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.module.ApiModule;
import com.meituan.msi.module.OnWindowInfoChangedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The MSI services a runtime gives its portal: the container's stage in the metrics of each call,
 * and its window-info callback bound into the registry's event modules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsiContainerServicesTest {
    /**
     * Answers every ping at once with a null success.
     */
    public static class PingApi implements IMsiApi {
        @MsiApiMethod(name = "ping")
        public void ping(MsiContext context) {
            context.onSuccess(null);
        }
    }

    /**
     * Polls for up to ten seconds for a log with tag msi.api.execute and this trace id, sleeping
     * 10 ms between passes; returns null if none shows up in time.
     */
    private static Log executeLogOf(String traceId) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Holds the records' lock only while scanning them, and lets go during the sleep.
            synchronized (a.records) {
                for (Log log : a.records) {
                    if ("msi.api.execute".equals(log.tag) && traceId.equals(log.optional.get("traceId"))) {
                        return log;
                    }
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void callOfAPreloadedRuntimeIsReportedWithItsStage() throws Exception {
        MSCRuntime runtime = new MSCRuntime("stage_app");
        // Marks the runtime as base-preloaded; the report is expected to name this stage
        // "Preload".
        runtime.source = RuntimeSource.BASE_PRELOAD;
        ApiPortal portal = runtime.getMsiApisManager().getApiPortal().registerApi(new PingApi());
        // The traceId goes in innerArgs, and it is the key the log is later matched by.
        portal.invoke(new StringRequestData.Builder().setData(
                "{\"name\":\"ping\",\"innerArgs\":{\"traceId\":\"trace-stage-1\"}}").build(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(Object data) {
            }
        });
        // the container ends: the call's trace is reported with the stage it ran in
        runtime.destroy(false, "test end");
        Log log = executeLogOf("trace-stage-1");
        assertNotNull(log);
        // The stage and the api name both ride in the log's optional map.
        assertEquals("Preload", log.optional.get("containerStage"));
        assertEquals("ping", log.optional.get("apiName"));
    }

    @Test
    public void windowModuleOfTheRegistryGetsTheContainerCallback() {
        MSCRuntime runtime = new MSCRuntime("window_app");
        ApiPortal portal = runtime.getMsiApisManager().getApiPortal();
        OnWindowInfoChangedEvent window = null;
        // If more than one module matched, the last one wins.
        for (ApiModule module : portal.getApiModules()) {
            if (module instanceof OnWindowInfoChangedEvent) {
                window = (OnWindowInfoChangedEvent) module;
            }
        }
        assertNotNull(window);
        assertNotNull(window.windowInfoCallback);
        // created with the portal's dispatcher, so its events reach this container
        assertSame(portal.getEventDispatcher(), window.dispatcher);
        runtime.destroy(false, "test end");
    }
}
