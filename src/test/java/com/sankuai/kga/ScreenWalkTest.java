package com.sankuai.kga;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.utils.ApiServiceProvider;
import com.sankuai.kga.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in from the start on a 360 x 740 dp phone, by touch: each screen's controls and texts have a size and lie
 * on the screen, and each touch lands on the control that it is meant for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /** a picture of each screen of the walk, and the views of a failing one printed */
    private static final File PICTURES = new File("target/screen-walk");
    private static int screen;

    @Test
    public void fromTheStartByTouch() throws Exception {
        // the container's launch timeout runs on the emulated clock: vsyncs come only as settle moves it
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(R.id.permission_disagree_btn, "Disagree");
        tap(R.id.permission_agree_btn, "Agree and continue");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull("agreeing opens the home page", home);
        Activity homePage = open(home);
        awaitShown(R.id.msc_page_container);
        check();

        // sign-in, as a page's login call opens it (no SIM: the SMS login)
        server.start();
        ApiServiceProvider.setBaseUrl(server.url("/").toString());
        UserCenter.getInstance(homePage).startLoginActivity(homePage);
        open(shadowOf(app).getNextStartedActivity());
        tap(R.id.passport_other_login, null);
        tap(R.id.passport_more_other_bg, null);
        assertNull("a touch above the sheet closes it", shown(R.id.passport_more_other_layout));
        ((TextView) shown(R.id.passport_mobile_input)).setText("13800000000");
        server.enqueue(new MockResponse().setBody("{\"value\":\"rc-1\",\"action\":3,\"type\":0}"));
        tap(R.id.passport_login_button, null);
        assertNotNull("sending the code opens the code page", awaitShown(R.id.input_dynamic_code));
        check();
        server.shutdown();
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("an activity for " + intent, target);
        Activity activity = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Waits up to 2 s, as work off the main thread finishes, for a view with this id to show. */
    private static View awaitShown(int id) throws InterruptedException {
        for (int i = 0; i < 100 && shown(id) == null; i++) {
            Thread.sleep(20);
            settle();
        }
        return shown(id);
    }

    /** The shown view with this id in the top-most window that has one. */
    private static View shown(int id) {
        View found = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
            if (view != null && view.isShown()) {
                found = view;
            }
        }
        return found;
    }

    /** Checks the screen, then touches the centre of the control with this id and word as a finger would. */
    private static void tap(int id, String word) {
        settle();
        check();
        View control = shown(id);
        assertNotNull("no control " + word, control);
        if (word != null) {
            assertEquals(word, ((TextView) control).getText().toString());
        }
        View root = control.getRootView();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        assertEquals("the touch on " + word + " lands on it", control, hit(root, (int) x, (int) y));
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The top-most clickable view under a point of a window, as touch dispatch picks it. */
    private static View hit(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View target = hit(group.getChildAt(i), x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Every shown control or text of the app in every window has a size and lies on the screen. */
    private static void check() {
        String label = String.valueOf(++screen);
        try {
            checkWindows();
        } catch (AssertionError e) {
            ScreenProbe.windows(PICTURES, label, true);
            throw e;
        }
        ScreenProbe.windows(PICTURES, label, false);
    }

    private static void checkWindows() {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            check(WindowManagerGlobal.getInstance().getRootView(name), width, height, false);
        }
    }

    private static void check(View view, int width, int height, boolean scrolled) {
        if (!view.isShown()) {
            return;
        }
        boolean own = view.getId() > 0 && "com.sankuai.kga".equals(view.getResources().getResourcePackageName(view.getId()));
        // a control or a text; an empty container that code fills may be 0 px
        if (own && !(view instanceof ViewGroup) || view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String what = view.getClass().getSimpleName() + (own ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
            assertTrue(what + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(what + " is off the screen", at[0] >= 0 && at[0] + view.getWidth() <= width
                    && (scrolled || at[1] >= 0 && at[1] + view.getHeight() <= height));
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view.canScrollVertically(1) || view.canScrollVertically(-1);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), width, height, scrolls);
            }
        }
    }
}
