/*
 * Robolectric tests of IdleTaskManager, which runs registered IdleTask jobs once the app counts as
 * idle. The first test moves activities through their lifecycle and advances the main looper's
 * clock. It shows that a background-mode clean waits out the delay, is cancelled by a return to
 * the foreground, and clears the idle flag after it runs. The second test starts from storage init
 * and checks a startup-mode clean. Both tests write the static CleanSettings and reset the
 * singleton and idle state first, because getInstance and init read them.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.meituan.android.cipstoragemetrics.CleanSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdleTaskManagerTest {
    /** In background mode the clean runs after the delay, and a return to the foreground cancels it. */
    @Test
    public void backgroundCleanRunsAfterDelayUnlessForegrounded() {
        CIPStorageSetup.appContext = RuntimeEnvironment.getApplication();
        CIPStorageSetup.setEnabled(true);
        CleanSettings.cleanMode = "background";
        CleanSettings.delaySeconds = 5;
        // Clearing the static singleton and idle state makes getInstance build a fresh manager
        // from the settings just written, rather than reuse one from an earlier test.
        IdleTaskManager.instance = null;
        IdleTaskManager.idleState = null;
        IdleTaskManager manager = IdleTaskManager.getInstance();
        final List<String> runs = new ArrayList<>();
        manager.tasks.add(new IdleTaskManager.IdleTask() {
            @Override
            protected void run() {
                runs.add("clean");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        // Stopping the only started activity puts the app in the background, which sets the idle
        // flag and starts the 5-second delay.
        assertTrue(IdleTaskManager.isIdle);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(IdleTaskManager.isIdle);
        // Six seconds is past the 5-second delay, so an empty list shows that starting the second
        // activity cancelled the pending clean.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(runs.isEmpty());

        second.pause().stop();
        // The delay starts again from the second stop; after 6 more seconds the task has run
        // exactly once and the idle flag is false again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[clean]", runs.toString());
        assertFalse(IdleTaskManager.isIdle);
    }

    /** From the program's start: the storage init (CipStorageAsyncTask) starts the manager, which cleans on cold start. */
    @Test
    public void storageInitStartsStartupClean() {
        CIPStorageSetup.setEnabled(true);
        CIPStorageSetup.initialized = false;
        CleanSettings.cleanMode = "startup";
        CleanSettings.delaySeconds = 5;
        IdleTaskManager.instance = null;
        IdleTaskManager.idleState = null;
        CIPStorageCenter.initWithEnvironment(RuntimeEnvironment.getApplication(), null);
        assertTrue(CIPStorageSetup.initialized);
        // In startup mode, init alone marks the app idle, with no activity started or stopped.
        assertTrue(IdleTaskManager.isIdle);
        final List<String> runs = new ArrayList<>();
        // The task is added after init but before the delay passes, and it still runs, so the task
        // list is read when the clean fires rather than when it is scheduled.
        IdleTaskManager.instance.tasks.add(new IdleTaskManager.IdleTask() {
            @Override
            protected void run() {
                runs.add("clean");
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[clean]", runs.toString());
        // Puts the static mode back to background so that later code in the same process does not
        // inherit startup mode.
        CleanSettings.cleanMode = "background";
    }
}
