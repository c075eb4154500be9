/*
 * Shows snackbars through SnackbarBuilder on a bare activity and inspects the built Snackbar's
 * text, duration, layout gravity and visibility as the main looper is advanced. The tests cover
 * hiding after the duration, the layout when an extra view is attached, and one shown snackbar
 * replacing another. They also check that SnackbarManager's current entry is cleared on dismiss,
 * and that empty text builds nothing.
 */
package com.sankuai.meituan.android.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnackbarBuilderTest {

    @Test
    public void showsCenteredMessageForItsDurationThenHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnackbarBuilder builder = new SnackbarBuilder(activity, "saved", 1500);
        // show() leaves work on the main looper, so it is idled before the snackbar is read.
        builder.show();
        shadowOf(Looper.getMainLooper()).idle();

        Snackbar snackbar = builder.snackbar;
        assertTrue(snackbar.isShown());
        assertEquals("saved", snackbar.layout.getMessageView().getText().toString());
        // The 1500 given to the builder is kept unchanged as the snackbar's duration.
        assertEquals(1500, snackbar.duration);
        // The snackbar layout sits in a FrameLayout and is centred in it.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) snackbar.layout.getLayoutParams()).gravity);

        // At 1499 ms it is still shown. Another 10 ms brings the total to 1509, past the 1500 ms
        // duration, and hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertTrue(snackbar.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(snackbar.isShown());
    }

    @Test
    public void attachedViewStacksAboveTheCenteredText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnackbarBuilder builder = new SnackbarBuilder(activity, "saved", 1500);
        // With a view attached, the layout stays centred and the message text is centred
        // horizontally within its LinearLayout.
        builder.attachView(new ImageView(activity));
        builder.show();
        shadowOf(Looper.getMainLooper()).idle();

        Snackbar snackbar = builder.snackbar;
        assertTrue(snackbar.isShown());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) snackbar.layout.getLayoutParams()).gravity);
        assertEquals(Gravity.CENTER_HORIZONTAL,
                ((LinearLayout.LayoutParams) snackbar.layout.getMessageView().getLayoutParams()).gravity);
    }

    @Test
    public void aNewSnackbarReplacesTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both snackbars take duration -1, and this test hides them only by replacement and by
        // dismiss.
        SnackbarBuilder first = new SnackbarBuilder(activity, "first", -1);
        first.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.snackbar.isShown());

        SnackbarBuilder second = new SnackbarBuilder(activity, "second", -1);
        second.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the second snackbar hides the first.
        assertFalse(first.snackbar.isShown());
        assertTrue(second.snackbar.isShown());

        second.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.snackbar.isShown());
        // After dismiss, the manager holds no current snackbar.
        assertNull(SnackbarManager.getInstance().currentSnackbar);
    }

    @Test
    public void emptyTextMakesNoSnackbar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnackbarBuilder builder = new SnackbarBuilder(activity, "", 1000);
        builder.show();
        // With empty text, show() leaves the snackbar field null, so no looper idle is needed.
        assertNull(builder.snackbar);
    }
}
