/*
 * Exercises metrics startup under Robolectric: init with a planted exit record, foreground and
 * background switches driven by an activity's lifecycle, CPU sampling on the monitor thread's
 * looper, the exit event in the cache, and the watermark load score. Further tests cover a speed
 * meter's single report, the device-id fallback and startup task registration. Several checks read
 * static state (the log record list, cached events, the foreground flag) that is shared within the
 * sandbox.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;

import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.metrics.cache.MetricsCacheManager;
import com.meituan.metrics.common.ResourceWatermarkImpl;
import com.meituan.metrics.model.MetricsEvent;
import com.meituan.metrics.lifecycle.LifecycleMonitor;
import com.meituan.metrics.util.thread.MonitorThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsStartTest {

    /**
     * Init wires the app status monitor; the first started activity switches to foreground.
     * The previous process's exit is reported. Each shown page's CPU use is sent.
     * The watermark service scores the load.
     */
    @Test
    public void initFollowsForegroundAndSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // The planted exit record is expected back as the first cached event, metrics.exit.info,
        // carrying this reason.
        activityManager.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(app.getPackageName()).setPid(4242)
                .setReason(ApplicationExitInfo.REASON_LOW_MEMORY)
                .setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                .setTimestamp(System.currentTimeMillis()).build());
        com.meituan.metrics.config.MetricsConfig config = new com.meituan.metrics.config.MetricsConfig();
        Metrics.getInstance().init(app, config);
        // Init keeps the passed config object itself, not a copy, as assertSame requires.
        assertSame(config, MetricsConfig.getInstance().getConfig());

        final CountDownLatch foreground = new CountDownLatch(1);
        final CountDownLatch background = new CountDownLatch(1);
        // Each latch counts down once. The awaits use a 5 s timeout because the listener may be
        // called from another thread.
        AppStatusMonitor.getInstance().addForegroundListener(new AppStatusMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                foreground.countDown();
            }

            @Override
            public void onBackground() {
                background.countDown();
            }
        }, false);

        // setup() takes the activity through create, start and resume; the first start must flip
        // the static isForeground flag.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppStatusMonitor.isForeground);
        assertTrue(foreground.await(5, TimeUnit.SECONDS));
        assertNotNull(LifecycleMonitor.getInstance().getSessionId());
        // CPU work while the page shows; the sampler reads every 2 s (the first reading is its baseline)
        for (int i = 0; i < 2; i++) {
            // Each pass burns about 400 ms of real CPU and then advances the monitor looper's
            // emulated clock by 2 s to fire one reading. The first reading is the baseline and the
            // second covers the second burst, so the measured use comes out above zero.
            long busyUntil = System.currentTimeMillis() + 400;
            double work = 0;
            while (System.currentTimeMillis() < busyUntil) {
                work += Math.sqrt(work + 1);
            }
            shadowOf(MonitorThreadManager.getInstance().getLooper()).idleFor(java.time.Duration.ofMillis(2000));
        }
        // Pausing the page is what sends its CPU metric.
        controller.pause();
        // the paused page's CPU metric is sent, with the use measured
        double cpu = -1;
        // Keeps the value of the last mobile.cpu log. If there is none, cpu stays -1 and the check
        // below fails.
        for (Log log : new java.util.ArrayList<>(com.meituan.android.common.babel.a.records)) {
            cpu = "mobile.cpu".equals(log.tag) ? log.value : cpu;
        }
        assertTrue(cpu > 0);
        // Stopping the only started activity switches the app to background.
        controller.stop();
        assertFalse(AppStatusMonitor.isForeground);
        assertTrue(background.await(5, TimeUnit.SECONDS));

        long end = System.currentTimeMillis() + 5000;
        // The exit event is cached asynchronously, so this waits up to 5 s in 50 ms steps. If it
        // stays empty, get(0) throws IndexOutOfBoundsException.
        while (MetricsCacheManager.getInstance().events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        MetricsEvent exit = MetricsCacheManager.getInstance().events.get(0);
        assertEquals("metrics.exit.info", exit.getName());
        assertEquals(ApplicationExitInfo.REASON_LOW_MEMORY, exit.extras.get("reason"));

        // The "resource_watermark" service scores the load once monitoring runs
        ResourceWatermark watermark = new ResourceWatermarkImpl();
        ResourceWatermark.WatermarkResult load = watermark.getLoadInfo();
        assertNotNull(load);
        // The level must be one of these four names.
        assertTrue(java.util.Arrays.asList("NONE", "LOW", "MID", "HIGH").contains(load.level));
        // The PerfMode.LOW watermark with a null second argument must carry a collectTime field.
        assertTrue(watermark.watermark(ResourceWatermark.PerfMode.LOW, null).has("collectTime"));
    }

    /** A speed meter reports its steps and extra fields once. */
    @Test
    public void speedMeterReportsStepsOnce() {
        // Cleared so that exactly one record can be counted after the reports.
        com.meituan.android.common.babel.a.records.clear();
        com.meituan.metrics.speedmeter.SpeedMeter meter = com.meituan.metrics.speedmeter.SpeedMeter.create("kga_cold_start", false);
        // app_did_create is recorded twice; the test only checks that the key is present, not
        // which of the two times is kept.
        meter.recordStep("app_did_create").recordStep("home_finish").recordStep("app_did_create");
        meter.report(Collections.singletonMap("login", "1"));
        // The second report adds no record, so the size stays 1.
        meter.report();
        assertEquals(1, com.meituan.android.common.babel.a.records.size());
        Log log = com.meituan.android.common.babel.a.records.get(0);
        assertEquals("kga_cold_start", log.tag);
        assertTrue(log.optional.containsKey("app_did_create"));
        assertTrue(log.optional.containsKey("home_finish"));
        assertEquals("1", log.optional.get("login"));
    }

    /** With no source of a device id, the device id is empty, not the app's name. */
    @Test
    public void deviceIdFallbackIsNotTheAppName() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up the log library with the app's config before the device id is read.
        com.meituan.android.common.babel.a.b(app, new com.sankuai.kga.init.main.ui.BabelConfigImpl(app));
        assertEquals("", com.meituan.android.common.metricx.MetricxConfig.getInfoProvider().getDeviceId());
    }

    /** The startup task registers the shared misc monitor with the runtime. */
    @Test
    public void startupLogTaskRegistersMiscMonitor() {
        // run() is called on the test thread, so registration is done once it returns; the
        // registry is keyed by the shared monitor instance.
        new StartupLogTask(RuntimeEnvironment.getApplication()).run();
        assertTrue(MetricsRuntime.getInstance().monitorRegistry.containsKey(com.meituan.miscmonitor.MiscMonitor.instance));
    }
}
