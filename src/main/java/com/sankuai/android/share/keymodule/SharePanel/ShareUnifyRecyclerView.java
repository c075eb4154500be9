/*
 * RecyclerView that shows the share panel's app entries. setupAppList uses a horizontal single-row
 * layout, or a grid with ipadColumns columns when inIpadMode is set. It also adds edge spacing,
 * turns off scrolling effects for short lists, and installs a SharePanelAdapter wired with the
 * callback and the click listener.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.AppBean;

import java.util.HashMap;
import java.util.List;

/**
 * 统一分享面板列表
 */
public class ShareUnifyRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8659659181327621601L);
    }

    public ShareUnifyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The patch check can only run after super, since a constructor must call it first, so a
        // patch cannot skip the parent setup.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 2746379)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 2746379);
        }
    }

    public final void setupAppList(Activity activity, List<AppBean> appList, boolean inIpadMode, int ipadColumns,
                         SharePanelAdapter.ListCallback callback, SharePanelAdapter.OnItemClickListener itemListener) {

        if (PatchProxy.isSupport(new Object[]{activity, appList, new Byte(inIpadMode ? (byte) 1 : (byte) 0), new Integer(ipadColumns), callback, itemListener}, this, changeQuickRedirect, 5589520)) {
            PatchProxy.accessDispatch(new Object[]{activity, appList, new Byte(inIpadMode ? (byte) 1 : (byte) 0), new Integer(ipadColumns), callback, itemListener}, this, changeQuickRedirect, 5589520);
            return;
        }

        this.addItemDecoration(new ShareItemSpacingDecoration());
        if (!inIpadMode) {
            this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            this.setLayoutManager(new GridLayoutManager(getContext(), ipadColumns));
        }

        // With five or fewer apps, any scroll is stopped and overscroll effects are disabled, so
        // the short row shows no edge effect.
        if (appList.size() <= 5) {
            this.stopScroll();
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        HashMap extraData = null;
        // Extra data is read only from a ShareActivity; any other activity gives the adapter null.
        if (activity instanceof ShareActivity) {
            extraData = ((ShareActivity) activity).getExtraData();
        }
        SharePanelAdapter adapter = new SharePanelAdapter(activity, appList, extraData, inIpadMode);
        // The callback and item listener are set on the adapter before setAdapter attaches it, and
        // the click listeners read adapter.listener at click time.
        adapter.setCallback(callback);
        adapter.setListener(itemListener);
        this.setAdapter(adapter);
    }
}
