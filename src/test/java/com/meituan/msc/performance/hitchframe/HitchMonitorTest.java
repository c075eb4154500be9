/*
 * Checks that a UI-thread stall is charged to the render batch open at the time. The test opens a
 * kind-1 segment on the layer recorder and starts HitchFrameManager on a view. It advances the
 * main looper by one frame interval, sleeps 60 ms, advances again and pauses. The open batch must
 * then hold one count and at least 60 ms in slot 10 of its counts and durations.
 */
package com.meituan.msc.performance.hitchframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadImpl;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.performance.Segment;
import com.meituan.msc.performance.SegmentSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HitchMonitorTest {

    @Test
    public void uiThreadStallIsChargedToTheCurrentRenderBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReactContext context = new ReactContext(app);
        // The queue threads made here are quit at the end of the test.
        ReactQueueConfiguration queues = ReactQueueConfiguration.create("hitch");
        context.initialize(null, queues, null);
        RenderTraceReporter reporter = new RenderTraceReporter();
        // a render batch is running on the UI thread
        reporter.getLayerRecorder().startSegment(1, System.nanoTime());

        HitchFrameManager manager = new HitchFrameManager(context, reporter);
        manager.startMonitoring(new View(app));
        shadowOf(Looper.getMainLooper()).idleFor(manager.frameIntervalMs, TimeUnit.MILLISECONDS);
        // Real time passes between the two looper advances, so the second frame comes at least 60
        // ms after the first.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idleFor(manager.frameIntervalMs, TimeUnit.MILLISECONDS);
        manager.pause();

        SegmentSeries series = reporter.getLayerRecorder().snapshot();
        Segment batch = series.findByKind(1, false);
        assertEquals(1, batch.counts[10]);
        assertTrue(batch.durations[10] >= TimeUnit.MILLISECONDS.toNanos(60));
        ((MessageQueueThreadImpl) queues.getJSQueueThread()).quit();
        ((MessageQueueThreadImpl) queues.getNativeModulesQueueThread()).quit();
    }
}
