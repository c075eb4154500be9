/*
 * Covers container widgets under Robolectric: the loading indicator's spinner, keyboard height
 * reports to input handlers and to page observers, and the transparent container's background. The
 * activity tests drive MSCActivity through its lifecycle and idle the main looper until the top
 * page has rendered. Runtimes those launches register are destroyed after each test so none
 * carries into the next one.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.msc.modules.api.input.KeyboardHeightListener;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.widget.LoadingIndicator;
import com.meituan.msc.modules.page.widget.SpinnerDrawable;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.sankuai.kga.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The container's loading spinner, keyboard height provider and the transparent container's background. */
@RunWith(RobolectricTestRunner.class)
public class ContainerWidgetsTest {
    private static final String URI = "kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID";

    @After
    public void destroyRuntimes() {
        // The values are copied before the loop so it does not walk the live map while runtimes
        // are being destroyed.
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
    }

    /**
     * Pumps the main looper every 5 ms until there is a top page whose first render is done,
     * throwing after 10 s; the null check comes first because no page exists early in the launch.
     */
    private static void idleUntilFirstRender(MSCActivity activity) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (activity.containerController.getPageManager().getTopPage() == null || !activity.containerController.getPageManager().getTopPage().isFirstRendered()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void spinnerRunsWhileLoadingAndKeyboardHeightReachesInputHandlers() throws Exception {
        ActivityController<MSCActivity> controller = Robolectric.buildActivity(MSCActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URI))).create();
        MSCActivity activity = controller.get();
        LoadingIndicator indicator = activity.findViewById(R.id.msc_loading_indicator);
        final boolean[] spun = new boolean[1];
        // The spinner is swapped after create() but before start(), so a start() during loading is
        // recorded even though the spinner is stopped again by the time the assertions run.
        indicator.spinner = new SpinnerDrawable() {
            @Override
            public void start() {
                spun[0] = true;
                super.start();
            }
        };
        final List<Integer> heights = new ArrayList<>();
        // Added before the rest of the lifecycle, so the handler is in place for the first height
        // the provider reports.
        activity.containerController.addInputHandler(new KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height, int orientation) {
                heights.add(height);
            }
        });
        // The rest of the lifecycle runs only now, after the spinner and handler hooks are
        // installed.
        controller.start().postCreate(null).resume().visible();
        idleUntilFirstRender(activity);
        // the spinner turned while the window showed the loading view, and stops at first render
        assertTrue(spun[0]);
        // the loading view is hidden at first render: the spinner stops
        assertFalse(indicator.spinner.isRunning());
        assertEquals(View.GONE, indicator.getVisibility());
        // the provider's popup is laid out over the whole window: no keyboard
        assertEquals(0, (int) heights.get(heights.size() - 1));
    }

    @Test
    public void spinnerHiddenByItsOwnerStaysHiddenWhenItsParentShowsAgain() {
        // A plain activity hosts the indicator, so only the view's own visibility rules are
        // exercised, with no container or runtime.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        LoadingIndicator indicator = new LoadingIndicator(activity, null);
        parent.addView(indicator);
        activity.setContentView(parent);
        // Attached to a shown window, the indicator spins without any call to start it.
        assertTrue(indicator.spinner.isRunning());
        // hidden along with its parent, the spinner comes back with it
        parent.setVisibility(View.GONE);
        // A plain Android child keeps VISIBLE when its parent is hidden; the indicator instead
        // takes on the parent's GONE as its own visibility.
        assertEquals(View.GONE, indicator.getVisibility());
        parent.setVisibility(View.VISIBLE);
        // The GONE came from the parent, so showing the parent restores both the indicator and its
        // spinner.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(indicator.spinner.isRunning());
        // hidden by its owner, it stays hidden
        indicator.setVisibility(View.GONE);
        // Cycling the parent after the owner's own GONE must not bring the indicator back: the
        // owner's setting outranks the parent's.
        parent.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, indicator.getVisibility());
        assertFalse(indicator.spinner.isRunning());
    }

    @Test
    public void keyboardHeightReachesTheObserversOfTheCurrentPage() throws Exception {
        ActivityController<MSCActivity> controller = Robolectric.buildActivity(MSCActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URI))).create();
        MSCActivity activity = controller.get();
        // The page renders before start(), so the observer is attached to the current page before
        // the provider begins reporting.
        idleUntilFirstRender(activity);
        final List<Integer> heights = new ArrayList<>();
        activity.containerController.runtime.currentPage().addKeyboardObserver(new IKeyBoardHeightChangeObserver() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                heights.add(height);
            }
        });
        // the provider starts with the resumed container and reports to the page on top
        controller.start().postCreate(null).resume().visible();
        // One more idle lets reports queued on the main looper during resume reach the observer
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heights.isEmpty());
        assertEquals(0, (int) heights.get(heights.size() - 1));
    }

    @Test
    public void transparentContainerShowsThePageBelowAndGoesBackOnTap() throws Exception {
        // An opaque container renders first so the transparent one opened next has a page below
        // it.
        MSCActivity below = Robolectric.buildActivity(MSCActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URI))).setup().get();
        idleUntilFirstRender(below);
        MSCTransparentActivity top = Robolectric.buildActivity(MSCTransparentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URI))).setup().get();
        ImageView bgImage = top.findViewById(R.id.bgImage);
        assertEquals(View.VISIBLE, bgImage.getVisibility());
        // The cast and getBitmap check that the background holds a real bitmap, not just a visible
        // empty view.
        assertNotNull(((BitmapDrawable) bgImage.getDrawable()).getBitmap());
        // A tap on the background finishes the transparent activity, going back to the page below.
        bgImage.performClick();
        assertTrue(top.isFinishing());
    }
}
