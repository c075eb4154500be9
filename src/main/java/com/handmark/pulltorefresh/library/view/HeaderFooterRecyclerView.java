/*
 * A vertical RecyclerView that keeps lists of header and footer views, answers first and last
 * visible position queries, and switches between itself and an optional empty view. setAdapter2
 * moves the shared dataObserver from the old adapter to the new one, so adapter changes,
 * insertions and removals all lead to updateEmptyView. Setting the adapter or the empty view also
 * runs updateEmptyView. Position queries read a LinearLayoutManager directly and fall back to a
 * registered PositionListener for any other layout manager. Header and footer counts are read
 * while holding the lock of each ViewList.
 */
package com.handmark.pulltorefresh.library.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public final class HeaderFooterRecyclerView extends RecyclerView {
  public static final int defaultPosition = 0;

  /**
   * Its size is subtracted from the adapter's item count when updateEmptyView decides whether the
   * list is empty.
   */
  public ViewList headerViews = new ViewList();

  public ViewList footerViews = new ViewList();

  /**
   * Only these three callbacks are overridden, so range changes and moves leave the empty view as
   * it is.
   */
  public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public final void onChanged() {
      updateEmptyView();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
      updateEmptyView();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
      updateEmptyView();
    }
  };

  public View emptyView;

  public PositionListener positionListener;
  public final Placeholder placeholder = new Placeholder();

  public HeaderFooterRecyclerView(Context context) {
    this(context, null, 0);
  }

  /**
   * A vertical, non-reversed LinearLayoutManager is installed here, so position queries take the
   * direct path unless setLayoutManager later replaces it.
   */
  public HeaderFooterRecyclerView(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, null, 0);
    setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
  }

  public int getVisibleItemCount() {
    LayoutManager layoutManager = getLayoutManager();
    return layoutManager.getChildCount();
  }

  /**
   * Returns NO_POSITION (-1) when the layout manager is not linear and no PositionListener has
   * been set.
   */
  public int getFirstVisiblePosition() {
    if (!(getLayoutManager() instanceof LinearLayoutManager)) {
      if (positionListener != null) {
        PositionListener listener = positionListener;
        return listener.firstVisiblePosition();
      }
      return NO_POSITION;
    }

    return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
  }

  public int getLastVisiblePosition() {
    if (!(getLayoutManager() instanceof LinearLayoutManager)) {
      if (positionListener != null) {
        PositionListener listener = positionListener;
        return listener.lastVisiblePosition();
      }
      return NO_POSITION;
    }
    
    return ((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
  }

  /**
   * Reads the size under the ViewList's own monitor, the same lock getHeaderViewsCount uses for
   * its list.
   */
  public int getFooterViewsCount() {
    ViewList footers = footerViews;
    synchronized (footers) {
      ArrayList<View> items = footers.items;
      return items.size();
    }
  }

  public int getHeaderViewsCount() {
    ViewList headers = headerViews;
    synchronized (headers) {
      ArrayList<View> items = headers.items;
      return items.size();
    }
  }

  public LinearLayoutManager getLinearLayoutManager() {
    if(getLayoutManager() instanceof LinearLayoutManager) {
      return (LinearLayoutManager)getLayoutManager();
    }else{
      return null;
    }
  }

  public void setOnRecyclerViewCompatListener(PositionListener listener) {
    positionListener = listener;
  }

  /**
   * The observer is removed from the old adapter first, so that adapter's later changes no longer
   * touch the empty view. The final updateEmptyView call does nothing when adapter2 is null,
   * because getAdapter then returns null.
   */
  public void setAdapter2(HeaderFooterRecyclerView.HeaderFooterAdapter adapter2) {
    RecyclerView.Adapter adapter = getAdapter();
    if (adapter != null) {
      adapter.unregisterAdapterDataObserver(dataObserver);
      if (adapter instanceof HeaderFooterAdapter) {
        HeaderFooterRecyclerView.HeaderFooterAdapter headerFooterAdapter = (HeaderFooterRecyclerView.HeaderFooterAdapter) adapter;
      }
    }
    super.setAdapter(adapter2);
    if (adapter2 != null) {
      adapter2.registerAdapterDataObserver(dataObserver);
    }
    updateEmptyView();
  }

  /**
   * Passing null stops further toggling but leaves both views at their current visibility.
   */
  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;

    updateEmptyView();
  }

  /**
   * Consulted only when the layout manager is not a LinearLayoutManager.
   */
  public interface PositionListener {
    int firstVisiblePosition();
    int lastVisiblePosition();
  }

  public abstract static class HeaderFooterAdapter extends RecyclerView.Adapter {}

  public static final class ViewList {
    public ArrayList items;
    public ViewList() {
      new ArrayList();
      this.items = new ArrayList();
      new HashMap();
    }
  }

  // Shows the empty view and hides the list when the adapter holds nothing besides the headers.
  public final void updateEmptyView() {
    if (this.emptyView != null) {
      RecyclerView.Adapter adapter = getAdapter();
      if(adapter != null) {
        RecyclerView.Adapter currentAdapter = this.getAdapter();
        // Footers are not subtracted, and only an exact zero counts as empty. With 5 items and 2
        // headers, itemCount is 3 and the list stays shown. With 2 items and 2 headers, itemCount
        // is 0, so the empty view shows and the list is hidden.
        int itemCount = currentAdapter.getItemCount() - this.getHeaderViewsCount();
        boolean isEmpty;
        if (itemCount == 0) {
          isEmpty = true;
        } else {
          isEmpty = false;
        }

        View view = this.emptyView;
        byte emptyVisibility;
        if (isEmpty) {
          // 0 is View.VISIBLE and 8 is View.GONE, and the list gets the opposite value, so exactly
          // one of the two is shown.
          emptyVisibility = 0;
        } else {
          emptyVisibility = 8;
        }

        view.setVisibility(emptyVisibility);
        HeaderFooterRecyclerView self = HeaderFooterRecyclerView.this;
        byte listVisibility;
        if (isEmpty) {
          listVisibility = 8;
        } else {
          listVisibility = 0;
        }

        self.setVisibility(listVisibility);
      }
    }

  }
}
