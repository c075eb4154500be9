/*
 * Draws the background of one grid section and is applied to every section in turn.
 * GridItemDecoration.drawSections builds one instance per draw pass, bound to that pass's canvas,
 * RecyclerView and layout manager, and hands it to the host's forEachSection, which calls accept
 * once per section. A feature switch picks the path. With the switch on, the background is sized
 * to the section's full height and may reach past the screen. With it off, the background covers
 * only the laid-out part of the section.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.scroll.custom.manager.GridViewsInfo;
import com.meituan.robust.PatchProxy;

public final class GridDrawConsumer
        implements Consumer {
    /**
     * The four fields are fixed at construction, so an instance is only valid for the canvas and
     * layout pass it was created for.
     */
    public final GridItemDecoration decoration;
    public final RecyclerView recyclerView;
    public final RecyclerView.LayoutManager layoutManager;
    public final Canvas canvas;

    public GridDrawConsumer(GridItemDecoration decoration,
                     RecyclerView recyclerView,
                     RecyclerView.LayoutManager layoutManager, Canvas canvas) {
        this.decoration = decoration;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.canvas = canvas;
    }

    @Override
    public void accept(Object o) {
        // The consumer accepts only section objects; any other element type fails this cast.
        GridViewsInfo.SectionInfo section = (GridViewsInfo.SectionInfo) o;
        // The redirect check uses the decoration's static redirect with no target object; when it
        // applies, the local drawing is skipped entirely.
        if (PatchProxy.isSupport(new Object[]{decoration, recyclerView, layoutManager, canvas, section},
                null, GridItemDecoration.changeQuickRedirect, 3622544)) {
            PatchProxy.accessDispatch(new Object[]{decoration, recyclerView, layoutManager, canvas, section},
                    null, GridItemDecoration.changeQuickRedirect, 3622544);
            return;
        }
        // 根据开关决定使用哪种绘制实现
        if (recyclerView != null
                && recyclerView.getContext() instanceof ReactContext
                && MSCRenderPageConfig.isFeatureEnabled((ReactContext) recyclerView.getContext(), false,
                GridGradientFixSwitch.INSTANCE)) {
            // 渐变一致性修复实现
            if (section != null && section.columns != null) {
                // The switch-on path requires a ReactContext whose page enables
                // GridGradientFixSwitch. It takes the tallest column as the section height, e.g.
                // columns of 300 and 420 give 420. This assumes columns holds at least columnCount
                // entries.
                int sectionRealHeight = 0;

                for (int i = 0; i < section.columnCount; i++) {
                    sectionRealHeight = Math.max(sectionRealHeight,
                            section.columns.get(i).getTotalHeight());
                }

                // The returned object is the decoration's shared cachedBounds, so it is used at
                // once and never kept.
                GridItemDecoration.Bounds bounds = decoration.computeGradientFixBounds(recyclerView, layoutManager,
                        section, sectionRealHeight);
                if (bounds != null && bounds.isValid()) {
                    // Passing the real height makes drawBackground translate the canvas to
                    // bounds.top and give the layers that height, so a gradient keeps the same
                    // extent however much of the section is on screen.
                    decoration.drawBackground(canvas, recyclerView, bounds, section.background, sectionRealHeight);
                }
            }
        } else {
            // 原有的实现
            GridItemDecoration.Bounds bounds = decoration.calculateVisibleBounds(recyclerView, layoutManager, section);
            // A null section still reaches calculateVisibleBounds, which returns invalid bounds,
            // so nothing is drawn for it.
            if (bounds != null && bounds.isValid()) {
                // A null height limit makes the layers fill exactly the visible bounds.
                decoration.drawBackground(canvas, recyclerView, bounds, section.background, null);
            }
        }
    }
}
