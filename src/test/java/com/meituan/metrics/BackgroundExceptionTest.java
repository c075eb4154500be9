package com.meituan.metrics;

import android.app.Application;

import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.callback.BgExceptionCallback;
import com.meituan.metrics.common.BackgroundStateManager;
import com.meituan.metrics.common.StateChangeMonitor;
import com.meituan.metrics.common.StateKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * J12 runs on the metrics init (J5); this test inits metrics itself, so it gets a sandbox of its
 * own (a distinct instrumentation config) and leaves MetricsStartTest's first init untouched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.meituan.metrics.callback")
public class BackgroundExceptionTest {

    /**
     * J12: with the host's callback switched on, a manual background scene is kept in the state
     * file until it ends, and a sampled exception report goes out as a Babel log.
     */
    @Test
    public void backgroundSceneKeptAndReportSent() throws Exception {
        com.meituan.android.common.babel.a.records.clear();
        f.e().g(RuntimeEnvironment.getApplication(), new com.meituan.metrics.config.MetricsConfig());
        BackgroundExceptionMonitor monitor = BackgroundExceptionMonitor.getInstance();
        monitor.init(new BgExceptionCallback() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getReportSampleRate() {
                return 100;
            }
        });
        monitor.startMonitor();
        monitor.startManualState("upload");
        BackgroundStateManager.StateStore store = BackgroundStateManager.INSTANCE.getStateStore();
        assertEquals("manual_upload", store.getString(StateKey.BG_SCENE, ""));
        monitor.endManualState("upload");
        assertEquals("", store.getString(StateKey.BG_SCENE, ""));

        final AtomicReference<org.json.JSONObject> heard = new AtomicReference<>();
        monitor.scheduleReport(new org.json.JSONObject().put("scene", "manual_upload"), new StateChangeMonitor.BgExpReportListener() {
            @Override
            public void onReport(org.json.JSONObject report) {
                heard.set(report);
            }
        });
        Log log = null;
        for (int i = 0; i < 300 && log == null; i++) {
            for (Log l : new java.util.ArrayList<>(com.meituan.android.common.babel.a.records)) {
                if ("backgroud_termination_exception".equals(l.tag)) {
                    log = l;
                }
            }
            Thread.sleep(10);
        }
        assertEquals("manual_upload", log.optional.get("scene"));
        assertEquals("manual_upload", heard.get().getString("scene"));
    }
}
