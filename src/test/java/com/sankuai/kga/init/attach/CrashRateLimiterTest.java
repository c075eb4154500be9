/*
 * Calls the limiter's a method with a kind text and a flag; five calls for one kind return true
 * and the sixth returns false, while a call for another kind with the flag false still returns
 * true.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** At most five crash reports of each kind per 24 hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashRateLimiterTest {

    @Test
    public void sixthReportOfAKindInTheWindowIsRefused() {
        CrashReporterTask.CrashRateLimiter limiter = new CrashReporterTask.CrashRateLimiter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 5; i++) {
            // The assert message carries the report's number from 1 to 5, so a failure shows which
            // call was refused.
            assertTrue("java report " + (i + 1), limiter.a("java crash", true));
        }
        assertFalse(limiter.a("java crash", true));
        // native crashes are counted apart
        assertTrue(limiter.a("native crash", false));
    }
}
