/*
 * Wraps one scrollable child in a refresh layout and routes scroll, drag and cache calls to it.
 * The constructor picks the child from the runtime's custom-list switch, the "type" prop, vertical
 * and useRefresh. It sets orientation to 1 for every child except the horizontal default layout,
 * which gets 0. It then registers a LayoutChangeResizer so the child always fills this container.
 * Pull-to-refresh drags either change the child's translation, when it is a CustomScrollView, or
 * scroll its first child, and getRefScrollY reads the same value back. A refresher slot view at
 * child index 0 is found lazily and cached.
 */
package com.meituan.msc.mmpviews.scroll;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.list.msclist.CacheStateSupport;
import com.meituan.msc.mmpviews.list.msclist.ListCallbacks;
import com.meituan.msc.mmpviews.refresh.NestedRefreshLayout;
import com.meituan.msc.mmpviews.scroll.custom.BasicCustomList;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.CustomStickyScrollView;
import com.meituan.msc.mmpviews.scroll.custom.RefreshCustomList;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyManager;
import com.meituan.msc.mmpviews.shell.scroll.ScrollContentView;
import com.meituan.msc.mmpviews.shell.scroll.ScrollableShellView;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.mmpviews.util.ScrollTarget;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.sankuai.kga.R;

/**
 * 自定义的ScrollView, 用于处理scroll-view下拉刷新
 */
public final class ScrollContainer extends NestedRefreshLayout implements ScrollTarget, CacheStateSupport, ScrollableShellView {
  static {
    PaladinReporter.reportId(-7484674194976112593L);
  }

  public View refresher;

  public ViewGroup targetView;
  public boolean customListEnabled;
  public int orientation;

  public ScrollContainer(ReactContext reactContext, boolean vertical, boolean pagingEnabled, boolean useRefresh, int id, ListEventData props) {
    super(reactContext);
    customListEnabled = reactContext.getRuntimeDelegate().enableCustomList();
    // Missing or null props give an empty type, which falls through to the plain layouts below.
    final String type = props != null && props.hasKey("type") ? DimensionUtils.getString(props.getDynamic("type")) : "";
    final ViewGroup child;
    // This branch needs both the runtime switch and type "custom"; with the switch off, "custom"
    // and "nested" are handled like any other type.
    if (customListEnabled && "custom".equals(type)) {
      // enable separate custom list
      final boolean selfRendering = MSCRenderRealtimeConfig.isSelfRenderingEnabled() || vertical;
      // With multi-sticky enabled, RefreshCustomList is used when the page feature is also on,
      // otherwise CustomStickyScrollView; without multi-sticky, BasicCustomList is used.
      if (MultiStickyManager.isEnabledFor(reactContext)) {
        if (MSCRenderPageConfig.isFeatureEnabled(reactContext, "enableRefreshCustomList")) {
          child = new RefreshCustomList(id, (MSCContext) reactContext, selfRendering, props);
        } else {
          child = new CustomStickyScrollView(id, (MSCContext) reactContext, selfRendering, props);
        }
      } else {
        child = new BasicCustomList(id, (MSCContext) reactContext, selfRendering, props);
      }
      setSupoortRefresh(true);
      // 自定义列表的嵌套需要开关控制
      setEnableNested(MSCRenderPageConfig.enableCustomListNested(reactContext.getRuntimeDelegate().getPageId(),
          reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath()));
      orientation = 1;
    } else if (customListEnabled && "nested".equals(type)) {
      // The nested type always uses NestedScrollLayout with a ScrollContentView inside, whatever
      // vertical or useRefresh say, and reports vertical orientation.
      child = new NestedScrollLayout(reactContext, getDelegate());
      ((NestedScrollLayout) child).setScrollEnabled(pagingEnabled);
      ((NestedScrollLayout) child).addView(new ScrollContentView(reactContext, getDelegate()));
      ((NestedScrollLayout) child).setDelegate(getDelegate());
      child.setOverScrollMode(View.OVER_SCROLL_NEVER);
      setSupoortRefresh(true);
      orientation = 1;
    } else {
      // The horizontal layout skips setSupoortRefresh, so only vertical, nested or custom children
      // turn it on here.
      if (vertical) {
        if (!useRefresh) {
          // Vertical without refresh uses PlainScrollLayout; with refresh it uses
          // NestedScrollLayout, which also receives the delegate.
          child = new PlainScrollLayout(reactContext, getDelegate());
          ((PlainScrollLayout) child).setScrollEnabled(pagingEnabled);
          child.addView(new ScrollContentView(reactContext, getDelegate()));
          child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
          child = new NestedScrollLayout(reactContext, getDelegate());
          ((NestedScrollLayout) child).setScrollEnabled(pagingEnabled);
          ((NestedScrollLayout) child).addView(new ScrollContentView(reactContext, getDelegate()));
          ((NestedScrollLayout) child).setDelegate(getDelegate());
          child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        setSupoortRefresh(true);
        orientation = 1;
      } else {
        child = new DefaultScrollLayout(reactContext, getDelegate());
        ((DefaultScrollLayout) child).setScrollEnabled(pagingEnabled);
        child.addView(new ScrollContentView(reactContext, getDelegate()));
        child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        orientation = 0;
      }
    }
    // Later calls reach the child through targetView, not by child index, so other children
    // inserted before it do not break them.
    addView(child);

    targetView = child;
    // Every layout change of this container remeasures the child and lays it out at the
    // container's full size.
    OnLayoutChangeListener onLayoutChangeListener = new LayoutChangeResizer(child);
    this.addOnLayoutChangeListener(onLayoutChangeListener);
  }

  /** Scrolls the content to scrollTop (px): the scrollTop prop, or a cover-view holding this view. */
  @Override
  public void setScrollTop(double scrollTop) {
    View target = getScrollView();
    // Fractions are truncated, so 120.9 becomes 120. A child without ScrollViewInterface is
    // scrolled directly and keeps its current X.
    if (target instanceof ScrollViewInterface) {
      ((ScrollViewInterface) target).setScrollTop((int) scrollTop);
    } else if (target != null) {
      target.scrollTo(target.getScrollX(), (int) scrollTop);
    }
  }

  @Override
  public int getOrientation() {
    return orientation;
  }

  @Override
  public final void dispatchDraw(Canvas canvas) {
    Rect contentBounds = new Rect();
    // Children are clipped to the bounds the delegate computes for this view, so content scrolled
    // or translated past them is not drawn.
    getDelegate().computeClipBounds(contentBounds, this);
    canvas.clipRect(contentBounds);
    super.dispatchDraw(canvas);
  }

  @Override
  public final void setDragOffset(int offset) {
    // Custom lists move by translation instead of scrolling: an offset of 50 shifts the list and
    // the refresher up by 50 px (translationY -50).
    if (targetView instanceof CustomScrollView) {
      targetView.setTranslationX(0);
      targetView.setTranslationY(-offset);
      View refresherView = getRefresherView();
      if (refresherView != null) {
        refresherView.setTranslationX(0);
        refresherView.setTranslationY(-offset);
      }
      invalidate();
      return;
    }

    // Other children scroll their first child, the content view, to the offset; nothing happens
    // when that child is absent.
    View target = getDragView();
    if (target != null) {
      target.scrollTo(0, offset);
      invalidate();
    }
  }

  @Override
  public View getDragView() {
    if (targetView instanceof CustomScrollView) {
      return targetView;
    }
    return targetView.getChildAt(0);
  }

  @Override
  public int getRefScrollY() {
    if (targetView instanceof CustomScrollView) {
      // Inverts the translation set in setDragOffset, so a translationY of -50 reads back as 50.
      return -(int) targetView.getTranslationY();
    }
    return getDragView().getScrollY();
  }

  public View getRefresherView() {
    // Checked only when there are at least two children. A miss leaves the field null, so the
    // lookup runs again on later calls; a hit is kept from then on.
    if (refresher == null && this.getChildCount() >= 2) {
      View child = this.getChildAt(0);
      if (isRefresher(child)) {
        refresher = child;
      }
    }

    return refresher;
  }

  private boolean isRefresher(View view) {
    // The instanceof check also rejects a missing tag before the string compare.
    return view.getTag(R.id.slot_name) instanceof String && "refresher".equals(view.getTag(R.id.slot_name));
  }

  @Override
  public int getScrollLeft() {
    View view = getScrollView();
    return view != null ? view.getScrollX() : 0;
  }

  @Override
  public int getScrollTop() {
    View view = getScrollView();
    if (view == null) {
      return 0;
    } else if (view instanceof CustomScrollView) {
      return ((CustomScrollView) view).getComputeScrollY();
    }
    return view.getScrollY();
  }

  public View getScrollView() {
    return targetView;
  }

  @Override
  public void setCacheStateListener(ListCallbacks callbacks) {
    View scrollTarget = getScrollView();
    // Children without cache-state support ignore the listener.
    if (scrollTarget instanceof CacheStateSupport) {
      ((CacheStateSupport) scrollTarget).setCacheStateListener(callbacks);
    }
  }

  @Override
  public View getTargetView() {
    return targetView;
  }
}
