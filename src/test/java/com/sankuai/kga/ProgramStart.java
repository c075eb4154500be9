package com.sankuai.kga;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.kga.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric as Android would (the manifest's application, then the launcher
 * activity) and prints what the screen shows. Not a test of its own: README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() {
        // Robolectric moves its clock a frame on each vsync of any Choreographer, and the metrics
        // frame sampler keeps one busy on its worker thread: the clock would outrun the container's
        // launch timeout while the classes load. Paused, vsyncs come only as the loop below moves
        // the clock on, in step with real time.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("activity: " + controller.get().getClass().getName()
                + (controller.get().isFinishing() ? " (finishing)" : ""));
        printWindows();
        // A person agrees to the privacy dialog; Android then starts the activity that the splash asks for.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View agree = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.permission_agree_btn);
            if (agree != null) {
                System.out.println("click: " + ((TextView) agree).getText());
                agree.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + (next == null ? "nothing" : next.toUri(0)));
        if (next == null) {
            return;
        }
        ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
        System.out.println("resolved to: " + (target == null ? "nothing" : target.activityInfo.name));
        if (target != null) {
            try {
                Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // The container loads its packages off the main thread: let both run until it has rendered.
                long end = System.currentTimeMillis() + 10000;
                while (!controller.get().isFinishing() && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
                    Thread.sleep(5);
                }
                System.out.println("splash " + (controller.get().isFinishing() ? "finished on the home page's broadcast" : "still open"));
                System.out.println("activity: " + activity.getClass().getName());
                printWindows();
            } catch (ClassNotFoundException | InterruptedException e) {
                System.out.println("no class " + target.activityInfo.name);
            }
        }
    }

    /**
     * A later start with consent given (stored "showPolicyDialog" false) whose first activity is the
     * container, as a link or push tap opens it: `mvn -q test -Dtest=ProgramStart#coldStart`.
     */
    @Test
    public void coldStart() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Robolectric hands a paused vsync to one Choreographer at a time, the one that asked first:
        // the metrics frame sampler's on its worker thread, made at the start, would take every
        // frame and the main thread's would wait for ever (README). On a device each has its own.
        Choreographer.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        CIPStorageCenter.instance(app, "homepage_passport", 2).setBoolean("showPolicyDialog", false);
        // what KgaApplication does at the start when consent is stored (read there before this test can store it)
        KgaApplication.policyAccepted = false;
        AuroraLaunchController.getInstance().cancelLaunchStage2();
        AuroraLaunchController.getInstance().cancelLaunchStage1();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID")).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        System.out.println("resolved to: " + target.activityInfo.name);
        // the home page's first render sends the broadcast that would close a splash
        final long[] rendered = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rendered[0] = System.currentTimeMillis();
            }
        }, new IntentFilter("com.kga.homepage.start"));
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), link).setup();
        while (rendered[0] == 0 && System.currentTimeMillis() < start + 12000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
        System.out.println(rendered[0] == 0 ? "page not rendered in 12 s" : "page rendered after " + (rendered[0] - start) + " ms");
        printWindows();
    }

    private static void printWindows() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            System.out.println("window " + name + ":");
            print(WindowManagerGlobal.getInstance().getRootView(name), "  ");
        }
    }

    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
