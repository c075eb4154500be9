/*
 * List fragment whose content is a pull-to-refresh list: createContentView stores the view from
 * createRefreshableView, setupRefresh registers this fragment as its refresh listener, pullRefresh
 * marks refreshing and reloads, and onLoadFinished ends the pull state and shows the list. Load
 * errors toggle the error view by whether an exception was passed.
 */
package com.sankuai.android.spawn.base;

import android.support.v4.content.e;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PullToRefreshListFragment<D, I> extends ModelItemListFragment<D, I> implements PullToRefreshBase.c<ListView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public com.handmark.pulltorefresh.library.c pullToRefreshView;
    /**
     * Set by pullRefresh and cleared on the next finished load, so only pull-started loads call
     * m() on the view.
     */
    public boolean refreshing;

    /**
     * Registers only once createContentView has stored the view; before that, pulls have no
     * listener.
     */
    @Override
    public final void setupRefresh() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2606052)) {
            super.setupRefresh();
            if (this.pullToRefreshView != null) {
                this.pullToRefreshView.setOnRefreshListener(this);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2606052);
    }

    /**
     * setListShown runs only while the fragment is added; the pull state is ended either way.
     */
    @Override
    public void onLoadFinished(e<D> loader, D data, Exception exception) {
        if (!PatchProxy.isSupport(new Object[]{loader, data, exception}, this, changeQuickRedirect, 7807540)) {
            if (this.refreshing) {
                if (this.pullToRefreshView != null) {
                    this.pullToRefreshView.m();
                }
                this.refreshing = false;
            }
            if (isAdded()) {
                setListShown(true);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{loader, data, exception}, this, changeQuickRedirect, 7807540);
    }

    /**
     * Drops the view reference; the next createContentView builds a new one.
     */
    @Override
    public void onDestroyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10293115)) {
            super.onDestroyView();
            this.pullToRefreshView = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10293115);
    }

    /**
     * Builds the list with its selector drawn over row content; createContentView casts whatever
     * an override returns, so another view type throws ClassCastException.
     */
    public View createRefreshableView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1194194)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1194194);
        }
        PullToRefreshBase<ListView> pullToRefreshListView = new com.handmark.pulltorefresh.library.c(getActivity());
        pullToRefreshListView.getRefreshableView().setDrawSelectorOnTop(true);
        return pullToRefreshListView;
    }

    /**
     * refreshing is set before refreshData so onLoadFinished can tell the load came from a pull.
     */
    public final void pullRefresh() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11243270)) {
            this.refreshing = true;
            refreshData();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11243270);
    }

    @Override
    public final View createContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10422412)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10422412);
        }
        this.pullToRefreshView = (com.handmark.pulltorefresh.library.c) createRefreshableView();
        return this.pullToRefreshView;
    }

    /**
     * A null exception hides the error view; any non-null one shows it.
     */
    @Override
    public void onLoadError(Exception exception, D data) {
        if (!PatchProxy.isSupport(new Object[]{exception, data}, this, changeQuickRedirect, 1703600)) {
            if (exception != null) {
                setErrorVisible(true);
            } else {
                setErrorVisible(false);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{exception, data}, this, changeQuickRedirect, 1703600);
        }
    }
}
