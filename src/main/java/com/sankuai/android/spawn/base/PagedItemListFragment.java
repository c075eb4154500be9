/*
 * Paged list screen that loads pages through a PagedLocationLoader, shows a loading footer while
 * more pages remain, and fetches the next page when scrolling reaches the end or the footer is
 * tapped after a failure. onCreateLoader creates or reuses the PageIterator; onLoadFinished hides
 * progress, fills the adapter from getListData() and adds or removes the footer; onScroll tracks
 * the furthest row seen and calls loadNextPage. The loading flag keeps scrolling from starting a
 * second load while one runs. Most method bodies are gated by PatchProxy.isSupport, as in the
 * superclass.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.support.v4.content.e;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.task.PagedLocationLoader;
import com.sankuai.android.spawn.utils.FragmentPaths;
import com.sankuai.kga.R;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.pager.PageIterator;

import java.util.ArrayList;

@Deprecated
public abstract class PagedItemListFragment<D, I> extends PullToRefreshListFragment<D, I> implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Footer row; it exists only between onCreateView and onDestroyView.
     */
    public PointsLoopView footerView;
    /**
     * Index just past the last visible row at the previous onScroll, compared to notice when the
     * window's end moves.
     */
    public int lastItemIndex;
    /**
     * True from onCreateLoader until onLoadFinished; while true, onScroll won't start another
     * page.
     */
    public boolean loading;
    public PageIterator<D> pageIterator;
    /**
     * Furthest row reached, counted without header and footer rows; -1 means none seen yet.
     */
    public int maxVisiblePosition;
    /**
     * Row just past the visible window at the latest onScroll, counted the same way.
     */
    public int lastVisiblePosition;
    /**
     * Whether the footer is currently added to the list, so it is added only once.
     */
    public boolean footerShown;

    public PagedItemListFragment() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 942828)) {
            this.maxVisiblePosition = -1;
            this.lastVisiblePosition = -1;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 942828);
    }

    public abstract ItemListAdapter<I> createAdapter();

    public abstract PageIterator createPageIterator();

    /**
     * Resets both position trackers and, once attached, passes the loader manager a Bundle with
     * refresh=true, which onCreateLoader reads to build a fresh PageIterator; when not added, only
     * the trackers are reset.
     */
    @Override
    public final void refreshData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6056127)) {
            this.maxVisiblePosition = -1;
            this.lastVisiblePosition = -1;
            if (isAdded()) {
                Bundle args = new Bundle();
                args.putBoolean("refresh", true);
                getLoaderManager().a(args, this);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6056127);
    }

    /**
     * After the superclass ends any pull refresh and shows the list, the loader is cast to
     * PagedLocationLoader; another loader type would fail with ClassCastException.
     */
    @Override
    public final void onLoadFinished(e<D> loader, D data, Exception exception) {
        if (!PatchProxy.isSupport(new Object[]{loader, data, exception}, this, changeQuickRedirect, 14048590)) {
            super.onLoadFinished(loader, data, exception);
            PagedLocationLoader<D> pagedLoader = (PagedLocationLoader) loader;
            if (!PatchProxy.isSupport(new Object[]{pagedLoader, data, exception}, this, changeQuickRedirect, 5354151)) {
                if (exception != null) {
                    exception.printStackTrace();
                }
                // The loader's iterator is adopted only when none is held, so the current iterator
                // carries on across pages.
                if (this.pageIterator == null) {
                    this.pageIterator = pagedLoader.getPageIterator();
                }
                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12997886)) {
                    setProgressVisible(false);
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12997886);
                }
                this.loading = false;
                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16519910)) {
                    if (getListAdapter() == null) {
                        setListAdapter(createAdapter());
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16519910);
                }
                // Rows come from getListData(), copied into a new list; a null result leaves the
                // copy empty.
                ArrayList allData = new ArrayList<>();
                if (getListData() != null) {
                    allData.addAll(getListData());
                }
                if (!PatchProxy.isSupport(new Object[]{allData}, this, changeQuickRedirect, 6885887)) {
                    // An empty result does not clear the adapter, so rows from an earlier load
                    // stay on screen.
                    if (!CollectionUtils.isEmpty(allData)) {
                        ((ItemListAdapter) getListAdapter()).setItems(allData);
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[]{allData}, this, changeQuickRedirect, 6885887);
                }
                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13027653)) {
                    // The footer goes away when no page remains or the adapter has no rows; with
                    // hasMore() true, 20 rows and footerShown false it is added once, and later
                    // loads with footerShown true leave it as is.
                    if (!this.pageIterator.hasMore() || getListAdapter() == null || getListAdapter().getCount() <= 0) {
                        this.footerShown = false;
                        this.footerView.stopLoop();
                        getListView().removeFooterView(this.footerView);
                        return;
                    } else if (!this.footerShown) {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15641730)) {
                            this.footerView.setText(R.string.page_footer_loading);
                            this.footerShown = true;
                            this.footerView.startLoop();
                            // Added with null data and as not selectable, so it isn't picked like
                            // a row.
                            getListView().addFooterView(this.footerView, null, false);
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15641730);
                        return;
                    } else {
                        return;
                    }
                }
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13027653);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{pagedLoader, data, exception}, this, changeQuickRedirect, 5354151);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{loader, data, exception}, this, changeQuickRedirect, 14048590);
    }

    /**
     * Inflates the footer against the list without attaching it, leaves it disabled so only a
     * failed page makes it tappable, and routes its taps to loadNextPage.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, bundle}, this, changeQuickRedirect, 1128936)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, bundle}, this, changeQuickRedirect, 1128936);
        }
        View view = super.onCreateView(inflater, container, bundle);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        this.footerView = (PointsLoopView) inflater.inflate(PaladinReporter.reportValue(R.layout.list_footer_more), listView, false);
        this.footerView.setEnabled(false);
        this.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PagedItemListFragment.this.loadNextPage();
            }
        });
        this.footerShown = false;
        return view;
    }

    /**
     * Detaches the scroll listener before teardown, then stops the footer's animation so no
     * pending post outlives the view, and drops the footer.
     */
    @Override
    public final void onDestroyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8271298)) {
            getListView().setOnScrollListener(null);
            super.onDestroyView();
            this.footerView.stopLoop();
            this.footerView = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8271298);
    }

    /**
     * On returning visible, the furthest position restarts from the last one seen, so
     * maxVisiblePosition reflects scrolling since the return.
     */
    @Override
    public final void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6783633)) {
            super.onResume();
            if (isVisible()) {
                this.maxVisiblePosition = this.lastVisiblePosition;
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6783633);
    }

    /**
     * Positions exclude headers and footers: with 1 header, 1 footer and totalItemCount 22, first
     * 15 and visible 7 give last 22, beyond 21, so both trackers become 20; first 5 and visible 6
     * give 10, which raises maxVisiblePosition only if it was lower.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, 2377689)) {
            ListView listView = getListView();
            if (listView != null) {
                int last = firstVisibleItem + visibleItemCount;
                if (last > totalItemCount - listView.getFooterViewsCount()) {
                    this.maxVisiblePosition = (totalItemCount - listView.getFooterViewsCount()) - listView.getHeaderViewsCount();
                    this.lastVisiblePosition = this.maxVisiblePosition;
                } else {
                    if (last - listView.getHeaderViewsCount() > this.maxVisiblePosition) {
                        this.maxVisiblePosition = last - listView.getHeaderViewsCount();
                    }
                    this.lastVisiblePosition = last - listView.getHeaderViewsCount();
                }
            }
            // Repeated callbacks with an unchanged window end do nothing.
            if (this.lastItemIndex != firstVisibleItem + visibleItemCount) {
                this.lastItemIndex = firstVisibleItem + visibleItemCount;
                if (this.pageIterator == null) {
                    return;
                }
                // Loads only with an iterator that has more pages, visible rows, no running load
                // and the window end at totalItemCount, which counts the footer; first 14, visible
                // 7, total 21 loads.
                if (!this.pageIterator.hasMore() || visibleItemCount <= 0 || this.lastItemIndex < totalItemCount || this.loading) {
                    return;
                }
                loadNextPage();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, 2377689);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11078271)) {
            super.onViewCreated(view, savedInstanceState);
            // The list exists only after super.onViewCreated, so the scroll listener is set here.
            getListView().setOnScrollListener(this);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11078271);
    }

    /**
     * No local handling; scroll state changes are ignored unless PatchProxy takes the call.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, 4327523)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, 4327523);
        }
    }

    @Override
    public final void onLoadError(Exception exception, D data) {
        if (!PatchProxy.isSupport(new Object[]{exception, data}, this, changeQuickRedirect, 6830235)) {
            // Failures on the first page, or before any iterator exists, use the superclass error
            // display; a later page with a null exception changes nothing.
            if (this.pageIterator == null || this.pageIterator.getPageIndex() == 0) {
                super.onLoadError(exception, data);
            } else if (exception != null) {
                // A later page failed: show the failure in the footer and let it be tapped to retry
                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6685322)) {
                    String message = getString(R.string.page_footer_failed);
                    if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 3255403)) {
                        if (TextUtils.isEmpty(message)) {
                            this.footerView.setText(R.string.page_footer_failed);
                        } else {
                            this.footerView.setText(message);
                        }
                        this.footerView.stopLoop();
                        // Enabling the footer lets its click listener from onCreateView call
                        // loadNextPage.
                        this.footerView.setEnabled(true);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 3255403);
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6685322);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{exception, data}, this, changeQuickRedirect, 6830235);
        }
    }

    /**
     * Returns PullToRefreshListFragment's view cast to the type createContentView stores in
     * pullToRefreshView.
     */
    @Override
    public final View createRefreshableView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15225220)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15225220);
        }
        return (com.handmark.pulltorefresh.library.c) super.createRefreshableView();
    }

    /**
     * Puts the footer back into its loading state and disables it so repeated taps wait for the
     * outcome, then passes null arguments to the loader manager, which onCreateLoader treats as no
     * refresh, keeping the current iterator.
     */
    public final void loadNextPage() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 277525)) {
            getListAdapter().getCount();
            this.footerView.setText(R.string.page_footer_loading);
            this.footerView.restartLoop();
            this.footerView.setEnabled(false);
            getLoaderManager().a(null, this);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 277525);
    }

    /**
     * Marks a load as running and shows progress, then builds the loader from the activity, the
     * page iterator and the path FragmentPaths.buildPath gives for this fragment.
     */
    public final e<D> onCreateLoader(int id, Bundle args) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(id), args}, this, changeQuickRedirect, 794655)) {
            this.loading = true;
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14597461)) {
                setProgressVisible(true);
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14597461);
            }
            // Null arguments count as no refresh; a new iterator is made on the first load or when
            // refresh is set, otherwise the existing one continues.
            boolean refresh = args != null && args.getBoolean("refresh");
            if (this.pageIterator == null || refresh) {
                this.pageIterator = createPageIterator();
            }
            PageIterator<D> iterator = this.pageIterator;
            if (!PatchProxy.isSupport(new Object[]{iterator}, this, changeQuickRedirect, 2895504)) {
                return new PagedLocationLoader<>(getActivity(), iterator, FragmentPaths.buildPath(this));
            }
            return (PagedLocationLoader) PatchProxy.accessDispatch(new Object[]{iterator}, this, changeQuickRedirect, 2895504);
        }
        return (e) PatchProxy.accessDispatch(new Object[]{new Integer(id), args}, this, changeQuickRedirect, 794655);
    }
}
