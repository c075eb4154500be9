/*
 * Covers a page with a skeleton placeholder and takes it away again. The constructor adds a
 * clickable white cover to the container and schedules message 10 after config.timeout. It also
 * hands config.rows to a CallbackTask, whose ColorCallbackHolder posts back through the handler to
 * build rows of coloured blocks inside skeletonLayout. hideSkeleton cancels the pending timeout,
 * fades the cover out and then removes it. handleMessage calls hideSkeleton itself when the
 * timeout fires first, and reports that forced removal.
 */
package com.sankuai.eh.plugins.skeleton.vg;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.eh.component.service.tools.Logger;
import com.sankuai.eh.component.service.tools.WeakHandler;
import com.sankuai.eh.component.service.utils.thread.ThreadHelper;
import com.sankuai.eh.plugins.skeleton.util.SkeletonConfig;

import java.util.ArrayList;
import java.util.List;

public final class SkeletonViewManager implements android.os.Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created with this manager as its target; both the timeout message 10 and the Runnable that
     * builds the blocks go through it.
     */
    public WeakHandler<SkeletonViewManager> handler;
    public SkeletonConfig config;
    public ViewGroup container;
    /**
     * The white cover added to container; this view fades and is removed, while skeletonLayout
     * inside it holds the blocks.
     */
    public ViewGroup skeletonView;
    public FrameLayout skeletonLayout;

    public interface OnSkeletonRemovedListener {
        void onSkeletonRemoved();
    }

    /** Draws the skeleton's blocks (one row of equal blocks per colour list) on the main thread. */
    public static final class ColorCallbackHolder implements SkeletonConfig.ResultCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final SkeletonViewManager manager;

        public ColorCallbackHolder(SkeletonViewManager manager) {
            this.manager = manager;
        }

        /**
         * Only posts to the handler, so the views are created wherever that handler runs rather
         * than on the thread that delivered the colours.
         */
        public final void onResult(final List<ArrayList<Integer>> list) {
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = manager.skeletonLayout.getContext();
                    // Row height is 48dp in pixels: at density 2.0 that is 96 px, which gives a
                    // gap of 24 px, 12 px margins round each block and 24 px padding round the
                    // column.
                    int rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
                    int gap = rowHeight / 4;
                    LinearLayout rows = new LinearLayout(context);
                    rows.setOrientation(LinearLayout.VERTICAL);
                    rows.setPadding(gap, gap, gap, gap);
                    for (ArrayList<Integer> colors : list) {
                        LinearLayout row = new LinearLayout(context);
                        for (Integer color : colors) {
                            View block = new View(context);
                            block.setBackgroundColor(color);
                            // Zero width with weight 1 splits a row equally, so a row of three
                            // colours gives three blocks of the same width.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, rowHeight, 1f);
                            params.setMargins(gap / 2, gap / 2, gap / 2, gap / 2);
                            row.addView(block, params);
                        }
                        rows.addView(row);
                    }
                    manager.skeletonLayout.addView(rows);
                }
            });
        }
    }

    /**
     * Lays the skeleton (a white cover with the config's blocks) over the page inside container,
     * until hideSkeleton, or message 10 after the config's timeout.
     */
    public SkeletonViewManager(ViewGroup container, SkeletonConfig config) {
        this.container = container;
        this.config = config;
        this.handler = new WeakHandler<>(this);
        this.skeletonLayout = new FrameLayout(container.getContext());
        FrameLayout cover = new FrameLayout(container.getContext());
        cover.setBackgroundColor(Color.WHITE);
        // Being clickable, the cover takes the touches so they do not reach the page beneath it
        // while the skeleton shows.
        cover.setClickable(true);
        cover.addView(skeletonLayout);
        this.skeletonView = cover;
        // Added last and sized to fill the container, so the cover lies over the container's
        // existing children.
        container.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fallback: if hideSkeleton is not called within config.timeout ms (5000 unless the page
        // config sets "timeout"), message 10 removes the skeleton.
        handler.sendEmptyMessageDelayed(10, config.timeout);
        SkeletonConfig.CallbackTask task = new SkeletonConfig.CallbackTask();
        task.rows = config.rows;
        task.listener = new ColorCallbackHolder(this);
        // Colours are decoded through ThreadHelper, so the cover may show plain white until the
        // posted Runnable adds the blocks.
        ThreadHelper.run(task);
    }

    static {
        PaladinReporter.reportId(1344146336365889336L);
    }

    public final void hideSkeleton(OnSkeletonRemovedListener onSkeletonRemovedListener) {
        Object[] objArr = {onSkeletonRemovedListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10414492)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10414492);
            return;
        }
        // Cancels the pending timeout, so a skeleton hidden in time is not faded a second time and
        // no forced-removal report is sent.
        this.handler.removeMessages(10);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // Fade length is 300 ms unless the page config sets "fade".
        alphaAnimation.setDuration(this.config.getFadeDuration());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Views are removed only after the fade ends, and the listener is told after the
                // cover has left the container.
                SkeletonViewManager.this.skeletonLayout.removeAllViews();
                SkeletonViewManager.this.container.removeView(SkeletonViewManager.this.skeletonView);
                if (onSkeletonRemovedListener != null) {
                    onSkeletonRemovedListener.onSkeletonRemoved();
                }
                Logger.debug("删除骨架屏视图");
            }
        });
        this.skeletonView.startAnimation(alphaAnimation);
    }

    @Override
    public final boolean handleMessage(@NonNull Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5780641)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5780641)).booleanValue();
        }
        // Message 10 forces the skeleton to be removed
        if (message.what == 10) {
            // No listener is passed, so a forced removal notifies nobody; the report below records
            // it with the page key.
            hideSkeleton(null);
            Logger.report("skt_force", new Logger.ParamsBuilder().put("name", "eh.fcp.force").put("pageKey", this.config.getPageKey()).build());
        }
        // False reports the message as not consumed.
        return false;
    }
}
