/*
 * Checks the ordering and failure paths of DynLoader. A listener registered while
 * LoaderEnv.initFinished is false must not run until DynloaderAsyncTask executes; after that the
 * provider is a DynloaderConfigProvider and the listener sees mquic as unavailable. A download of
 * mquic is then expected to fail, with the result reported through the callback once the main
 * looper runs. Last, an empty file placed at a library path must count as available yet fail to
 * load.
 */
package com.meituan.android.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.loader.impl.LoaderEnv;
import com.sankuai.kga.init.main.DynloaderAsyncTask;
import com.sankuai.kga.init.main.DynloaderConfigProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynLoaderTest {
    /**
     * Listeners wait for the app's loader init task (stage -1); a missing library fails to
     * download without a source.
     */
    @Test
    public void listenersRunAfterInitAndMissingLibraryFails() throws Exception {
        // Resets the shared static flag, so the listener below is held until the init task runs
        // and is not called at once.
        LoaderEnv.initFinished = false;
        final List<String> events = new ArrayList<>();
        DynLoader.addLoadListener("mquic", new InitListener() {
            @Override
            public void onInitFinished() {
                events.add("ready:" + DynLoader.available("mquic", 1));
            }
        });
        // No event yet, because the init task has not run.
        assertTrue(events.isEmpty());
        new DynloaderAsyncTask().execute(RuntimeEnvironment.getApplication());
        assertTrue(LoaderEnv.provider instanceof DynloaderConfigProvider);
        // The listener fired exactly once, during execute, and at that point it saw version 1 of
        // mquic as not available.
        assertEquals("[ready:false]", events.toString());
        assertFalse(DynLoader.load("mquic"));

        // The builder's config field is read directly, and it names only mquic for download.
        DownloadConfig config = new DownloadConfig.Builder().names(java.util.Collections.singletonList("mquic")).config;
        DynLoader.toggleDownload(new DownloadCallback() {
            @Override
            public void onDynDownloadSuccess() {
                events.add("downloaded");
            }

            @Override
            public void onDynDownloadFailure() {
                events.add("failed");
            }
        }, config, false);
        // Polls for up to 50 rounds of 20 ms, about one second, and drains the main looper each
        // round so posted callbacks run. It stops once both the ready event and a download result
        // are in.
        for (int i = 0; i < 50 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 1, because index 0 holds the ready event from the init listener.
        assertEquals("failed", events.get(1));

        File lib = DynLoader.libraryFile("demo");
        // Either creates the parent directory or accepts one that already exists, so a rerun does
        // not fail here.
        assertTrue(lib.getParentFile().mkdirs() || lib.getParentFile().isDirectory());
        // createNewFile makes a zero-length file and returns false if the file already exists,
        // which would fail the test.
        assertTrue(lib.createNewFile());
        assertTrue(DynLoader.available("demo", 1));
        // an empty file is no library: it does not link
        assertFalse(DynLoader.load("demo"));
    }
}
