/*
 * Tests the launcher's staged task running with tasks that append their name and thread (@main or
 * @bg) to a shared log. Each test resets the shared INSTANCE, registers tasks at stage numbers and
 * starts stages one at a time. It then idles the main looper until the log reaches the expected
 * length. The asserts are on order: a task waits for the tasks it names, even one in a later
 * stage, and a stage's tasks wait until that stage is started.
 */
package com.meituan.android.aurora;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stages, dependencies by name, main-thread and background tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuroraLauncherTest {

    /**
     * A copy-on-write list, because background tasks append to it from other threads while the
     * test thread reads it.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();

    /**
     * No dependency names gives null rather than an empty list.
     */
    private Task main(final String name, final String... deps) {
        return new Task(name) {
            @Override
            public void execute(Application application) {
                log.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
            }

            @Override
            public List<String> dependencyNames() {
                return deps.length == 0 ? null : Arrays.asList(deps);
            }
        };
    }

    /**
     * Like main, but the 50 ms sleep makes a dependent task actually have to wait for this one to
     * finish.
     */
    private Task background(final String name, final String... deps) {
        return new BackgroundTask(name) {
            @Override
            public void execute(Application application) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                log.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@bg"));
            }

            @Override
            public List<String> dependencyNames() {
                return deps.length == 0 ? null : Arrays.asList(deps);
            }
        };
    }

    /**
     * Idles the main looper for up to 1000 rounds of 10 ms until count entries are logged, then
     * idles once more; it never fails by itself and leaves that to the asserts.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && log.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tasksWaitForDependenciesByNameOnTheirThreads() throws Exception {
        AuroraLauncher launcher = AuroraLauncher.INSTANCE.setDebug(false).setAppKey("test").reset();
        // registered before its dependency and in an earlier position: must still run after it
        launcher.j(main("UiTask", "IoTask"), -2);
        launcher.k(background("IoTask"), -2);
        launcher.k(main("Later"), -1);
        launcher.startStage(-2);
        await(2);
        // IoTask ran off the main thread before UiTask, which names it, ran on the main thread;
        // Later is not yet logged.
        assertEquals(Arrays.asList("IoTask@bg", "UiTask@main"), log);
        // stage -1 has not been started
        launcher.startStage(-2);
        // Starting -2 again adds nothing, as the next assert shows: the log grows only by Later.
        launcher.startStage(-1);
        await(3);
        assertEquals(Arrays.asList("IoTask@bg", "UiTask@main", "Later@main"), log);
    }

    @Test
    public void taskOfAnUnstartedStageWaitsForIt() throws Exception {
        AuroraLauncher launcher = AuroraLauncher.INSTANCE.setDebug(false).setAppKey("test").reset();
        // Needs names one task in a later stage and one that is never registered; the final order
        // shows that only the first holds it back.
        launcher.k(main("Needs", "InLaterStage", "NotRegistered"), -1);
        launcher.k(main("InLaterStage"), 2);
        // Lazy depends on Needs, and the final log shows it runs right after Needs.
        launcher.addLazyTask(main("Lazy", "Needs"));
        launcher.startStage(-1);
        // A fixed 200 ms of idling rather than await, because here the log must stay empty.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(log.isEmpty());
        // Starting stage 2 runs InLaterStage, which frees Needs and then Lazy in turn.
        launcher.startStage(2);
        await(3);
        assertEquals(Arrays.asList("InLaterStage@main", "Needs@main", "Lazy@main"), log);
    }

    @Test
    public void abandonMarksLaunchButStagesStillStart() throws Exception {
        AuroraLauncher launcher = AuroraLauncher.INSTANCE.setDebug(false).setAppKey("test").reset();
        launcher.k(main("A"), -2);
        assertFalse(launcher.isAbandoned());
        launcher.abandon();
        assertTrue(launcher.isAbandoned());
        // Abandoning is recorded both on the launcher and on AuroraReporter, yet the next lines
        // show that starting a stage still runs its task.
        assertTrue(AuroraReporter.abandoned);
        launcher.startStage(-2);
        await(1);
        assertEquals(Arrays.asList("A@main"), log);
    }
}
