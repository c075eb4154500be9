package com.meituan.msc.modules.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn2.HornEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The container's rollback switches come from Horn; switches the config leaves out keep their defaults. */
// the switches are read once a process: a sandbox of its own reads them afresh
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meituan.msc.modules.engine")
public class RollbackConfigTest {

    @Test
    public void switchesFromHornOverDefaults() throws Exception {
        MockWebServer horn = new MockWebServer();
        horn.enqueue(new MockResponse().setBody("{\"msc_rollback\":{\"etag\":\"e1\",\"data\":{\"version\":1,"
                + "\"value\":\"{\\\"rollbackLoadErrorReportFix\\\":true}\"}}}"));
        horn.start();
        try {
            HornEnv.serverUrl = horn.url("/").toString();
            HornEnv.timerEnabled = false;
            Horn.init(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 500 && !MSCHornRollbackConfig.get().rollbackLoadErrorReportFix; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(MSCHornRollbackConfig.get().rollbackLoadErrorReportFix);
            assertTrue(MSCHornRollbackConfig.get().enableURLMinBuildId);
            // a value that does not parse leaves every switch at its default
            MSCHornRollbackConfig.Config broken = MSCHornRollbackConfig.getInstance().parseConfig("{rollbackLoadErrorReportFix:");
            assertFalse(broken.rollbackLoadErrorReportFix);
            assertTrue(broken.enableURLMinBuildId);
        } finally {
            horn.shutdown();
        }
    }
}
