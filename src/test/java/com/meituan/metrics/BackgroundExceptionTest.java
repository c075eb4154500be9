/*
 * Checks the background exception monitor in two ways: once driven directly through a host
 * callback, and once started by metrics init after a previous process's state file and exit record
 * have been planted. Both tests find the report by polling the static log record list, copying it
 * on each pass, because the report is produced off the test thread.
 */
package com.meituan.metrics;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;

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

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background exception report runs on the metrics init; this test inits metrics itself, so it
 * gets a sandbox of its own (a distinct instrumentation config) and leaves MetricsStartTest's first init untouched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.meituan.metrics.callback")
public class BackgroundExceptionTest {

    /**
     * With the host's callback switched on, a manual background scene is kept in the state
     * file until it ends, and a sampled exception report goes out as a Babel log.
     */
    @Test
    public void backgroundSceneKeptAndReportSent() throws Exception {
        // The record list is static, so it is cleared to keep an older log with the same tag from
        // ending the wait loop early.
        com.meituan.android.common.babel.a.records.clear();
        Metrics.getInstance().init(RuntimeEnvironment.getApplication(), new com.meituan.metrics.config.MetricsConfig());
        BackgroundExceptionMonitor monitor = BackgroundExceptionMonitor.getInstance();
        // The callback switches the monitor on with a sample rate of 100, which this test relies
        // on for the report to go out.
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
        // A manual state named "upload" is stored under BG_SCENE as "manual_upload". Ending it
        // removes it, so the read with a "" default returns "".
        monitor.startManualState("upload");
        BackgroundStateManager.StateStore store = BackgroundStateManager.INSTANCE.getStateStore();
        assertEquals("manual_upload", store.getString(StateKey.BG_SCENE, ""));
        monitor.endManualState("upload");
        assertEquals("", store.getString(StateKey.BG_SCENE, ""));

        final AtomicReference<org.json.JSONObject> heard = new AtomicReference<>();
        // The report is checked on both paths: the listener's JSONObject and the log sent to the
        // record list.
        monitor.scheduleReport(new org.json.JSONObject().put("scene", "manual_upload"), new StateChangeMonitor.BgExpReportListener() {
            @Override
            public void onReport(org.json.JSONObject report) {
                heard.set(report);
            }
        });
        Log log = null;
        // Polls up to 300 times with a 10 ms sleep, about 3 s. If nothing with the tag turns up,
        // log stays null and the next assertion fails with a NullPointerException.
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

    /**
     * From the metrics init: the previous process left the app in the background during a
     * scene and was killed there; with the "metricx" config switching the monitor on, the next
     * launch sends its background exception report.
     */
    @Test
    @Config(instrumentedPackages = "com.meituan.metrics.common")
    public void lastBackgroundExitReportedAtInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The state file is written before init so that init reads it as the previous process's
        // state: in background, backgrounded at time 1000, scene manual_upload.
        File stateFile = new File(app.getFilesDir(), "tombstone/" + com.sankuai.common.utils.ProcessUtils.getCurrentProcessName() + ".stat");
        stateFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(stateFile)) {
            writer.write("{\"last_in_bg\":1,\"last_bg_time\":1000,\"bg_scene\":\"manual_upload\"}");
        }
        // Exit at 5000 with a cached (background) importance. Against last_bg_time 1000 this gives
        // the asserted bg_exp_dur of 5000 - 1000 = 4000 and exit_type BG_EXIT.
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).addApplicationExitInfo(
                org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                        .setProcessName(app.getPackageName()).setPid(4242).setTimestamp(5000)
                        .setReason(ApplicationExitInfo.REASON_LOW_MEMORY)
                        .setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED).build());
        // The config has to arrive before init, because init is what sends the report; the enabled
        // flag is checked at the end.
        new MetricXHornCallback(MetricsConfig.getInstance()).onChanged(true,
                "{\"bgExceptionEnable\":true,\"bgExceptionReportSampleRate\":100}");
        Metrics.getInstance().init(app, new com.meituan.metrics.config.MetricsConfig());

        Log log = null;
        // Polls for up to about 5 s (500 × 10 ms), longer than the first test, since the report
        // first has to go through init.
        for (int i = 0; i < 500 && log == null; i++) {
            for (Log l : new java.util.ArrayList<>(com.meituan.android.common.babel.a.records)) {
                if ("backgroud_termination_exception".equals(l.tag)) {
                    log = l;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull(log);
        // The report built at init names the scene bg_scene, while the scheduled report above uses
        // scene.
        assertEquals("manual_upload", log.optional.get("bg_scene"));
        assertEquals("BG_EXIT", log.optional.get("exit_type"));
        // With Object overloads, 4000.0 is boxed to a Double, so the stored value must be a
        // Double; a Long 4000 would not be equal.
        assertEquals(4000.0, log.optional.get("bg_exp_dur"));
        assertEquals(true, BackgroundExceptionMonitor.getInstance().enabled);
    }
}
