/*
 * Drives the health-check manager through one answered check and one unanswered check. The test
 * advances the main looper by hand throughout. It counts fail records in the babel record list
 * before and after, so fail reports left over from earlier tests don't change the result.
 */
package com.sankuai.kga.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.a;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.EventDispatchHelper;
import com.sankuai.kga.init.main.ui.HealthCheckCallback;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With the Horn switch on, a health check without a reply within check_time is reported failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthCheckManagerTest {
    /**
     * Counts records tagged KGA_MSC_CHECK_FAIL. It holds the list's own monitor while iterating,
     * so a writer that locks the same list can't change it mid-loop.
     */
    private static int failures() {
        int n = 0;
        synchronized (a.records) {
            for (Log log : a.records) {
                if ("KGA_MSC_CHECK_FAIL".equals(log.tag)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void replyCancelsTimeoutAndSilenceFails() {
        // The config callback gets enable true and check_time 1000 before register, so the checks
        // below time out after 1000 ms.
        new HealthCheckCallback().onChanged(true, "{\"enable\":true,\"enable_reload\":false,\"check_time\":1000}");
        HealthCheckManager manager = HealthCheckManager.getInstance();
        manager.register();
        // The baseline is taken after register, so the final assertion checks for exactly one new
        // failure.
        int before = failures();

        manager.startHealthCheck(null);
        EventDispatchHelper.publishEvent("msc_health_res", "kga", new JsonObject());
        // The reply event only takes effect once the looper runs. After that, the pending timeout
        // has been cleared to null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.healthCheckTimeout);

        manager.startHealthCheck(null);
        // This check gets no reply. Advancing the clock by the full check_time of 1000 ms lets the
        // timeout fire and record one failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(before + 1, failures());
        // Unregisters so the shared singleton stops listening for replies after this test.
        manager.unregister();
    }
}
