package com.meituan.msc.modules.container;

import static org.junit.Assert.assertTrue;

import com.meituan.msc.extern.ExternPreloader;
import com.sankuai.kga.init.main.MSCTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** MSC init warms up off the main thread and runs the preloaders the host registered. */
// MSC init runs once a process: a sandbox of its own starts it afresh
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meituan.msc.modules.container")
public class WarmUpTaskTest {

    @Test
    public void initRunsTheRegisteredPreloaders() throws Exception {
        final CountDownLatch preloaded = new CountDownLatch(1);
        ExternPreloader.register(new Runnable() {
            @Override
            public void run() {
                preloaded.countDown();
            }
        });
        new MSCTask().execute(RuntimeEnvironment.getApplication());
        assertTrue(preloaded.await(10, TimeUnit.SECONDS));
    }
}
