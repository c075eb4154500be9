/*
 * Registers the singleton LifecycleMonitor on the application and records its foreground and
 * background callbacks into a list. Two local activities are started and stopped in an overlapping
 * order. The app counts as foreground from the first started activity until the last one stops.
 * ActivityTracker.currentActivityName follows the most recently started activity.
 */
package com.sankuai.meituan.Lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleMonitorTest {

    /**
     * Two empty activity classes, so the tracked names differ.
     */
    static class FirstActivity extends Activity {
    }

    static class SecondActivity extends Activity {
    }

    @Test
    public void foregroundOnFirstStartBackgroundWhenLastStops() {
        Application app = RuntimeEnvironment.getApplication();
        LifecycleMonitor monitor = LifecycleMonitor.getInstance();
        // The monitor only sees activity events that happen after this registration.
        app.registerActivityLifecycleCallbacks(monitor);
        final List<String> events = new ArrayList<>();
        monitor.addListener(new ForegroundListener() {
            @Override
            public void onForeground() {
                events.add("fg");
            }

            @Override
            public void onBackground() {
                events.add("bg");
            }
        });

        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        // After setup, the tracked name is the first activity's class name.
        assertEquals(FirstActivity.class.getName(), ActivityTracker.currentActivityName);
        // A second activity starting while the first is still started is no new foreground.
        ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class).setup();
        assertEquals(SecondActivity.class.getName(), ActivityTracker.currentActivityName);
        // Stopping the first activity while the second is still started fires nothing, so only the
        // first fg is in the list.
        first.pause().stop();
        assertEquals(1, events.size());
        second.pause().stop();
        // The stop of the last started activity produces bg.
        assertEquals("[fg, bg]", events.toString());

        Robolectric.buildActivity(FirstActivity.class).setup();
        // A new start after background counts as foreground again, giving a third event.
        assertEquals("[fg, bg, fg]", events.toString());
        // Unregistered so the singleton doesn't receive later tests' activity events.
        app.unregisterActivityLifecycleCallbacks(monitor);
    }
}
