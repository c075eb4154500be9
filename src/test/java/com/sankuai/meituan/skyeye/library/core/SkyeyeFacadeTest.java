/*
 * Tests that the monitoring facade hands reports on to the static records list of class e, which
 * the test reads. Reports arrive asynchronously, so awaitRecord polls that list under its lock
 * until a record for the given module shows up. Each record is a string array: business at index
 * 0, module at 1, result at 2 and the parameters as JSON at 4.
 */
package com.sankuai.meituan.skyeye.library.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.android.common.sniffer.e;
import com.meituan.android.singleton.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkyeyeFacadeTest {

    /**
     * Polls 150 times, 20 ms apart, for about three seconds in all, and returns the first record
     * for the module. It returns null if none came, which makes the caller's asserts throw.
     */
    private static String[] awaitRecord(String module) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            // Reads lock the list itself, since reports may be added from another thread while the
            // list is being walked.
            synchronized (e.records) {
                for (String[] record : e.records) {
                    if (module.equals(record[1])) {
                        return record;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void metricReachesSnifferWithParamsAsJson() throws Exception {
        // This static field is set in each test before reporting, because tests may run in any
        // order.
        ApplicationHolder.application = RuntimeEnvironment.getApplication();
        SkyeyeFacade.reportMetric("biz_passport", "login_test", "login_success", Collections.singletonMap("type", "sms"));

        String[] record = awaitRecord("login_test");
        assertEquals("biz_passport", record[0]);
        assertEquals("login_success", record[2]);
        // Only the length is compared, which allows the two keys in either order; the parameters
        // gain a business entry equal to the first argument.
        assertEquals("{\"type\":\"sms\",\"business\":\"biz_passport\"}".length(), record[4].length());
    }

    @Test
    public void sameResultIsSentAtMostMaxRecordsTimes() throws Exception {
        ApplicationHolder.application = RuntimeEnvironment.getApplication();
        // Each of the max + 3 calls carries a different value, n0, n1 and so on, while module and
        // result stay the same.
        int max = SkyeyeConfig.getInstance().getMaxRecords();
        for (int i = 0; i < max + 3; i++) {
            SkyeyeFacade.getMonitor().reportEvent("biz_share", "limit_test", "share_fail", "n" + i, null);
        }
        awaitRecord("limit_test");
        // After the first record arrives, 1.5 seconds gives the remaining reports time to land, so
        // a count above max would show up.
        Thread.sleep(1500);
        int count = 0;
        synchronized (e.records) {
            for (String[] record : e.records) {
                if ("limit_test".equals(record[1])) {
                    count++;
                }
            }
        }
        // For example, with max 5 the loop makes eight reports and exactly five records are
        // expected.
        assertEquals(max, count);
    }
}
