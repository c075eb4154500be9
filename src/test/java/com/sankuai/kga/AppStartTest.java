package com.sankuai.kga;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.aurora.HandlerHook;
import com.sankuai.kga.init.attach.CrashReporterTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application starts; after consent its launch stages run their tasks.
 * The stage tasks initialise every SDK's process-wide state, so these tests get a sandbox of their
 * own (a distinct instrumentation config) and leave the other parts' tests untouched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meituan.android.aurora")
public class AppStartTest {

    private static boolean pushReceiverRegistered(Application app) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void consentStartsTheLaunchStages() throws Exception {
        KgaApplication app = (KgaApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AuroraApplication.getInstance());
        // first start: nothing stored, so no stage has run yet
        assertNull(app.hookCallback);
        assertFalse(pushReceiverRegistered(app));

        // what the privacy dialog's consent does
        AuroraLaunchController.getInstance().cancelLaunchStage2();
        AuroraLaunchController.getInstance().cancelLaunchStage1();
        for (int i = 0; i < 1500 && !(app.hookCallback != null && pushReceiverRegistered(app)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // stage -2: CrashReporterTask (after BaseConfigAsyncTask, on the pool) set the message filter
        assertTrue(app.hookCallback instanceof CrashReporterTask.HandlerMessageFilter);
        // stage -1: PushInitTask (main thread) registered its receivers
        assertTrue(pushReceiverRegistered(app));

        // the main-thread hook hands mH's messages to that filter first
        Handler failing = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                throw new IllegalStateException("broadcast gone");
            }
        };
        HandlerHook hook = new HandlerHook.HandlerHookApi28(failing, null, app, app);
        // a failing "broadcast" message (what 134) is handled and its exception swallowed
        assertTrue(hook.handleMessage(Message.obtain(failing, 134, "receiver broadcast")));
        // any other message is left to mH
        assertFalse(hook.handleMessage(Message.obtain(failing, 1, "receiver broadcast")));
    }

    /** A start that takes 1.5 s from the class's load to the end of onCreate. */
    public static final class SlowStartApplication extends KgaApplication {
        public SlowStartApplication() {
            android.os.SystemClock.sleep(1500);
        }
    }

    /** The application reports how long its start took. */
    @Test
    @Config(application = SlowStartApplication.class)
    public void startupDurationIsReported() {
        double startup = -1;
        for (com.meituan.android.common.kitefly.Log log : new ArrayList<>(com.meituan.android.common.babel.a.records)) {
            startup = "app_startup".equals(log.tag) ? log.value : startup;
        }
        assertTrue(startup >= 1500);
    }

    @Test
    public void lifecycleCallbacksReachTheFramework() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new com.meituan.android.aurora.ActivitySwitchCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                events.add("created");
            }

            @Override
            public void onForeground() {
                events.add("foreground");
            }
        });
        Robolectric.buildActivity(Activity.class, new Intent()).setup();
        assertEquals("created", events.get(0));
        assertTrue(events.contains("foreground"));
    }
}
