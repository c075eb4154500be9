/*
 * Builds a plain RecyclerView without an MSC page: 30 TextViews of 100px each, shown in a
 * 400px-tall frame. A NewStickyLinearLayoutManager is given a StickyHandler whose data source
 * marks positions 0, 5 and 10 as sticky. The test scrolls in steps. After each step it reads the
 * header copy held by the handler's StickyHeaderManager: whether it is attached, which item's text
 * it shows, and its translationY. It also reads the visible flags that the handler writes into the
 * shared StickyItemInfo map.
 */
package com.meituan.msc.mmpviews.list.sticky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** A list with sticky items 0, 5 and 10 keeps the current section's item pinned over the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyHeaderTest {

    /**
     * With fixed 100px items, item n starts at n*100px, so item 5 starts at 500px of scroll.
     */
    private static final int ITEM_HEIGHT = 100;

    @Test
    public void headerSticksAndIsPushedByTheNextSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(frame);

        final Map<Integer, StickyItemInfo> sticky = new HashMap<>();
        // The same map is returned by the data source and read by the assertions, so the visible
        // flags the handler writes show up here.
        for (int position : new int[]{0, 5, 10}) {
            sticky.put(position, new StickyItemInfo());
        }
        StickyHandler handler = new StickyHandler(0, new StickyDataSource<Map<Integer, StickyItemInfo>>() {
            @Override
            public Map<Integer, StickyItemInfo> getStickyData() {
                return sticky;
            }

            @Override
            public int getStickyIndex(int index) {
                // The sticky index is the adapter position itself.
                return index;
            }
        });
        NewStickyLinearLayoutManager<Map<Integer, StickyItemInfo>> manager =
                new NewStickyLinearLayoutManager<>(activity, LinearLayoutManager.VERTICAL, false, handler);
        manager.setStickyEnabled(true);
        list.setAdapter(new TextAdapter());
        list.setLayoutManager(manager);
        // Runs the queued layout pass so that items are laid out before the first check.
        idle();
        // item 0 is in place: no copy is drawn
        assertNull(header(handler));

        // At 150px, item 0 (0 to 100px) has left the top and item 5 is still below it, so a copy
        // of item 0 is pinned.
        list.scrollBy(0, 150);
        idle();
        View header = header(handler);
        // The copy is attached to the frame that holds the list, not to the list itself.
        assertSame(frame, header.getParent());
        assertEquals("item 0", ((TextView) header).getText().toString());
        assertEquals(0f, header.getTranslationY(), 0f);
        assertEquals(true, sticky.get(0).visible);

        // item 5 is 50px from the top: it pushes the header half out
        list.scrollBy(0, 300);
        // At 450px, item 5's top sits at 500-450 = 50px. The 100px header is pushed up by 100-50 =
        // 50, giving a translationY of -50.
        idle();
        assertEquals("item 0", ((TextView) header(handler)).getText().toString());
        assertEquals(-50f, header(handler).getTranslationY(), 0f);

        // item 5 scrolled past the top takes over the header
        list.scrollBy(0, 100);
        // At 550px, item 5's top is 50px above the list, so item 5 becomes the header with no
        // offset and item 0 is no longer marked visible.
        idle();
        assertEquals("item 5", ((TextView) header(handler)).getText().toString());
        assertEquals(0f, header(handler).getTranslationY(), 0f);
        assertEquals(false, sticky.get(0).visible);
        assertEquals(true, sticky.get(5).visible);

        // back at the top the copy goes away again
        list.scrollBy(0, -550);
        // Scrolling back by 550px returns to offset 0, where item 0 is in place again.
        idle();
        assertNull(header(handler));
    }

    /**
     * Returns null both when no holder exists and when its view is detached, so the null checks
     * cover either case.
     */
    private static View header(StickyHandler handler) {
        StickyHeaderManager manager = handler.headerManager;
        if (manager.headerHolder == null || manager.headerHolder.itemView.getParent() == null) {
            return null;
        }
        return manager.headerHolder.itemView;
    }

    private static void idle() {
        // Runs only the tasks already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            // 30 items make 3000px of content, enough to scroll 550px in a 400px viewport.
            return 30;
        }
    }
}
