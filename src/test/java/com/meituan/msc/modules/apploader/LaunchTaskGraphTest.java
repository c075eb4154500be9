/*
 * Runs launch tasks in a DefaultTaskContext. There, addTask takes a task and the tasks it depends
 * on, run returns a future for the whole graph, and getTaskResult reads a finished task's result.
 * launchPath chains ResolveLaunchPathTask into PathCheckTask to show how route mapping and the
 * app's page list pick the page to launch. The second test checks that one failing task fails the
 * run with its AppLoadException and keeps its dependents from running. The results of tasks
 * already done stay readable.
 */
package com.meituan.msc.modules.apploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.msc.common.aov_task.context.DefaultTaskContext;
import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.AsyncTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.apploader.launchtasks.PathCheckTask;
import com.meituan.msc.modules.apploader.launchtasks.ResolveLaunchPathTask;
import com.meituan.msc.modules.apploader.launchtasks.SetLaunchPathTask;
import com.meituan.msc.modules.engine.MSCRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchTaskGraphTest {
    /**
     * Three pages, with pages/home as the entry; pages/old maps to pages/a in the restricted
     * primary table and to pages/b in the secondary one.
     */
    private static final String CONFIG = "{\"entryPagePath\":\"pages/home\",\"pages\":[\"pages/home\",\"pages/a\",\"pages/b\"],"
            + "\"routeMapping\":{\"primary\":{\"pages/old\":{\"target\":\"pages/a\",\"restricted\":true}},"
            + "\"secondary\":{\"pages/old\":{\"target\":\"pages/b\"}}}}";

    /**
     * Resolve runs first and check depends on it; check's result is the launch path, and fallback
     * tells resolve whether this is a fallback launch.
     */
    private static String launchPath(MSCRuntime runtime, String path, boolean fallback) throws Exception {
        ResolveLaunchPathTask resolve = new ResolveLaunchPathTask(runtime, path, fallback);
        PathCheckTask check = new PathCheckTask(path, runtime.getAppConfigModule());
        DefaultTaskContext context = new DefaultTaskContext();
        context.addTask(resolve).addTask(check, resolve);
        // get() blocks until the graph is done, and throws if any task failed.
        context.run().get();
        return context.getTaskResult(check);
    }

    @Test
    public void routeMappingAndPageCheckPickTheLaunchPage() throws Exception {
        MSCRuntime runtime = new MSCRuntime("graph_app");
        runtime.getAppConfigModule().setConfig(CONFIG);
        // restricted primary mapping is used only as a fallback launch
        assertEquals("pages/a", launchPath(runtime, "pages/old", true));
        // Not a fallback launch: the restricted primary entry is skipped, so the secondary mapping
        // sends pages/old to pages/b.
        assertEquals("pages/b", launchPath(runtime, "pages/old", false));
        // a page the app does not have falls back to the entry page
        assertEquals("pages/home", launchPath(runtime, "pages/none", false));
        // a page the app has is kept as given, query included
        assertEquals("/pages/a?x=1", launchPath(runtime, "/pages/a?x=1", false));
    }

    @Test
    public void firstFailureFailsTheLaunchAndStopsDependents() throws Exception {
        final boolean[] dependentRan = {false};
        AsyncTask<Void> failing = new AsyncTask<Void>("failing") {
            @Override
            public CompletableFuture<Void> execute(ExecuteContext context) {
                return CompletableFuture.failedFuture(new AppLoadException(109000, "initConfigError"));
            }
        };
        AsyncTask<Void> dependent = new AsyncTask<Void>("dependent") {
            @Override
            public CompletableFuture<Void> execute(ExecuteContext context) {
                dependentRan[0] = true;
                return CompletableFuture.completedFuture(null);
            }
        };
        // Depends on nothing that fails, so its result stands.
        SetLaunchPathTask<String> setPath = new SetLaunchPathTask<>("pages/a");
        DefaultTaskContext context = new DefaultTaskContext();
        // dependent waits on failing, which never succeeds, so dependent never runs.
        context.addTask(setPath).addTask(failing).addTask(dependent, failing);
        try {
            context.run().get();
            // Reached only if the run succeeded.
            throw new AssertionError("launch should fail");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof AppLoadException);
            // 109000 is the code the failing task set.
            assertEquals(109000, ((AppLoadException) e.getCause()).getErrorCode());
        }
        assertTrue(!dependentRan[0]);
        assertEquals("pages/a", context.getTaskResult(setPath));
    }
}
