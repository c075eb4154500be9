/*
 * Tests UsageFrequencyRecorder, which keeps day-of-use counts in the metrics storage. One test
 * feeds chosen timestamps straight to recordDay and checks the keys derived from them. The other
 * registers the lifecycle monitor, runs StorageMetrics.init and starts an activity, then waits for
 * that foreground to record today.
 */
package com.meituan.android.cipstoragemetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.Lifecycle.LifecycleMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageFrequencyRecorderTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86400000L;

    /** Days of use are counted into the keys CIPSStrategy reads. */
    @Test
    public void recordsActiveDays() {
        CIPStorageCenter storage = CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "mtplatform_cipsMetrics");
        // Day 100 plus 5 seconds, so adding one hour below still lands on day 100.
        long start = 100 * DAY + 5000;
        UsageFrequencyRecorder.recordDay(storage, start);
        UsageFrequencyRecorder.recordDay(storage, start + 3600000L);
        UsageFrequencyRecorder.recordDay(storage, start + 2 * DAY);
        UsageFrequencyRecorder.recordDay(storage, start + DAY);
        // The calls fell on days 100, 100, 102 and 101 in that order. Two active days and bits
        // 0b101 show that the same-day repeat counted once and the late day 101 was not recorded.
        // Day 102 sits in bit 0 and day 100 two bits up.
        assertEquals(2, storage.getInteger("active_days", 0));
        assertEquals(2L, storage.getLong("days_since_first_use", -1));
        assertEquals(0b101L, storage.getLong("frequency_record", 0));
        // 40 days later only the latest day is within the 30-day window
        UsageFrequencyRecorder.recordDay(storage, start + 42 * DAY);
        assertEquals(1, storage.getInteger("active_days", 0));
        // Days since first use still counts from day 100: 142 minus 100 is 42.
        assertEquals(42L, storage.getLong("days_since_first_use", -1));
    }

    /** From its start: after the storage task's metrics init, the app coming to the foreground records today. */
    @Test
    public void foregroundRecordsToday() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's LifecycleRegisterTask does
        app.registerActivityLifecycleCallbacks(LifecycleMonitor.getInstance());
        StorageMetrics.init(app, "kga");
        Robolectric.buildActivity(Activity.class).setup();
        CIPStorageCenter storage = CIPStorageCenter.instance(app, "mtplatform_cipsMetrics");
        // Any timestamp newer than one day ago counts as today, so the check holds whatever the
        // current clock time is.
        long today = System.currentTimeMillis() - DAY;
        // Polls up to 300 times at 10 ms, about 3 seconds, until the stored timestamp reaches
        // today, because the assertions need the recording to have finished.
        for (int i = 0; i < 300 && storage.getLong("frequency_timestamp", 0) < today; i++) {
            Thread.sleep(10);
        }
        assertTrue(storage.getLong("frequency_timestamp", 0) >= today);
        assertTrue(storage.getInteger("active_days", 0) >= 1);
    }
}
