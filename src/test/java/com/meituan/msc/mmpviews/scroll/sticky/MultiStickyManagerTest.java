/*
 * Tests MultiStickyManager against a real RecyclerView of twenty 100 px items in a 300 by 400 px
 * frame inside an activity. setUp builds the sticky tree by hand: a root group and one section
 * over positions 0 to 5, whose 50 px header with offset-top 10 sits at position 0. The manager
 * reads that tree through one callback and the list's first and last visible positions through
 * another. Each test scrolls with the helper that repositions the list, lays it out again and runs
 * performLayout. It then checks whether the header is pinned and where.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sticky headers of a section pin at their offset-top while the section is on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiStickyManagerTest {
    private static final int ITEM_HEIGHT = 100;

    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    private MultiStickyHeader header;
    private MultiStickyManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        list = new RecyclerView(activity);
        layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
                // Every item is a plain 100 px view; binding does nothing, as only positions and
                // sizes matter here.
                View view = new View(group.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        parent.addView(list, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(parent);
        // The list is laid out once before the sticky tree and manager are built.
        layout();

        // root → section of items 0..5 whose first item is a 50px header with offset-top 10
        final GroupStickyHeader root = new GroupStickyHeader(null, null, -1, true);
        GroupStickyHeader section = new GroupStickyHeader(root, null, 0, false);
        section.firstPosition = 0;
        section.targetPosition = 5;
        header = section.addHeader(new MultiStickyHeader(1, 0, 300, 50, 10));
        manager = new MultiStickyManager(list, false, new StickyDataSource<GroupStickyHeader>() {
            @Override
            public GroupStickyHeader getStickyData() {
                return root;
            }

            @Override
            public int getStickyIndex(int index) {
                return -1;
            }
        }, new StickyOffsets() {
            @Override
            public int getBottom() {
                // Both offset callbacks return item positions from the layout manager, not pixel
                // values.
                return layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public int getTop() {
                return layoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 400);
    }

    private void scrollTo(int y) {
        // A pixel offset y becomes the item at y / 100 shifted up by the remainder; for example,
        // 220 gives item 2 at -20.
        layoutManager.scrollToPositionWithOffset(y / ITEM_HEIGHT, -(y % ITEM_HEIGHT));
        layout();
        // performLayout runs after the new layout so it sees the updated visible items.
        manager.performLayout(0, false);
    }

    @Test
    public void headerAtItsPlaceIsNotPinned() {
        // with offset-top 0 the header at the list top is already where it would stick
        header.minOffset = 0;
        scrollTo(0);
        assertFalse(header.visible);
    }

    @Test
    public void scrolledHeaderPinsAtItsOffsetTop() {
        scrollTo(220);
        assertTrue(header.visible);
        // At 220 the header is pinned at its offset-top of 10, and getStart reads 60, the 10 px
        // offset plus the 50 px header height.
        assertEquals(10, header.getOffset());
        assertEquals(60, header.getStart());
        // the pinned copy is shown over the list at that offset
        View pinned = header.holder.itemView;
        assertTrue(pinned.getParent() == list.getParent());
        assertEquals(10f, pinned.getTranslationY(), 0f);
    }

    @Test
    public void headerOfAScrolledAwaySectionIsHidden() {
        // At 700 the section's positions 0 to 5 (0–600 px) are all above the viewport, so the
        // header is not shown.
        scrollTo(700);
        assertFalse(header.visible);
    }
}
