/*
 * Drives the sticky header from the item positions keyed in the data source's map. Attach creates
 * the header manager when none exists, seeds it with the stored enabled flag, header position and
 * offset, then posts a first header update to the list. Later layout, scroll and recycle
 * notifications from the layout manager turn into refresh or updateHeaderState calls. Each update
 * passes the current top position from stickyOffsets and the on-screen children whose positions
 * appear in the map. Detach clears the RecyclerView reference, so collectStickyViews returns
 * nothing until the next attach.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sticky处理逻辑实现：根据StickyDataSource的实现返回结果，处理吸顶逻辑
 */
public final class StickyHandler extends AbsStickyHandlerProxy<Map<Integer, StickyItemInfo>> {
    // 标记当前的header
    public int headerPosition = RecyclerView.NO_POSITION;
    public boolean stickyEnabled = false;
    public StickyHeaderManager headerManager;
    public StickyHolderProvider scrollHelper;
    public RecyclerView recyclerView;

    public StickyHandler(int stickyType, StickyDataSource<Map<Integer, StickyItemInfo>> dataSource) {
        super(stickyType, dataSource);
    }

    @Override
    public final void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        int top = stickyOffsets.getTop();
        scrollHelper = new StickyHolderProvider(recyclerView);
        if (headerManager == null) {
            headerManager = new StickyHeaderManager(recyclerView, dataSource);
            headerManager.setEnabled(this.stickyEnabled);
            headerManager.setHeaderPosition(headerPosition);
            headerManager.setHeaderOffset(offset);
        }
        headerManager.prepare();
        // Captured here so the posted task acts on the state seen at attach time rather than on
        // whatever it is when the task runs.
        final boolean attached = headerManager.attached;
        final boolean pending = headerManager.pending;
        // 未attach时立即attach header，已attach的在post中再attach一次
        if (!attached) {
            headerManager.attachHeader(header);
        }

        // With no sticky entries there is nothing to show, so no deferred update is posted.
        if (!dataSource.getStickyData().isEmpty()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (attached) {
                        headerManager.attachHeader(header);
                    }
                    // pending时沿用attach时的位置，否则取当前位置
                    int topNow = pending ? top : StickyHandler.this.stickyOffsets.getTop();
                    if (topNow != top) {
                        MSCLogger.log("StickyHandleProxy", null, "view post updateHeaderState", topNow, top);
                    }
                    headerManager.updateHeaderState(topNow, collectStickyViews(), scrollHelper, 0, true);
                }
            });
        }
    }

    @Override
    public final void detach() {
        recyclerView = null;
        if (headerManager != null) {
            headerManager.release();
        }
    }

    @Override
    public final void updateHeader(UpdateHeaderScene scene) {
        // The scene is ignored; a refresh happens only once attach has created the manager.
        if (headerManager != null) {
            headerManager.refresh();
        }
    }

    @Override
    public final void requestHeaderLayout(Runnable callback, UpdateHeaderScene scene) {
        // Before the first attach there is no manager, and the callback is dropped without
        // running.
        if (headerManager == null) {
            return;
        }
        headerManager.attachHeader(header);
        // The callback runs after the header is attached and before positions are recomputed, so
        // changes it makes are included in this update.
        if (callback != null) {
            callback.run();
        }
        headerManager.updateHeaderState(stickyOffsets.getTop(), collectStickyViews(), scrollHelper, 0, true);
    }

    @Override
    public final void updateHeaderState(int dy, boolean reverseLayout, UpdateHeaderScene scene) {
        if (headerManager != null) {
            headerManager.updateHeaderState(stickyOffsets.getTop(), collectStickyViews(), scrollHelper, dy, reverseLayout);
        }
    }

    /**
     * Children are scanned in child order and each one's adapter position is looked up. For
     * example, children at positions 4, 5 and 6 with map keys {5, 12} yield one entry, for
     * position 5. An empty list comes from a detached handler, a missing layout manager or an
     * empty map.
     */
    public final List<StickyHeaderManager.StickyViewInfo> collectStickyViews() {
        List<StickyHeaderManager.StickyViewInfo> views = new ArrayList<>();
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return views;
        }
        Map<Integer, StickyItemInfo> stickyDatas = dataSource.getStickyData();
        if (stickyDatas.isEmpty()) {
            return views;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getLayoutManager().getPosition(child);
            if (stickyDatas.containsKey(position)) {
                StickyHeaderManager.StickyViewInfo info = new StickyHeaderManager.StickyViewInfo();
                info.position = position;
                info.view = child;
                views.add(info);
            }
        }
        return views;
    }

    public final void setStickyEnabled2(boolean enabled) {
        // Kept so that a manager created in a later attach starts with this value.
        this.stickyEnabled = enabled;
        if (headerManager != null) {
            headerManager.setEnabled(enabled);
        }
    }
}
