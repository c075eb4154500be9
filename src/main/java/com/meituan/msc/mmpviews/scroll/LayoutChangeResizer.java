package com.meituan.msc.mmpviews.scroll;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the target out to fill the container whenever the container's layout changes.
 */
public final class LayoutChangeResizer implements View.OnLayoutChangeListener {

  public final ViewGroup target;

  public LayoutChangeResizer(ViewGroup target) {
    this.target = target;
  }

  @Override
  public final void onLayoutChange(
      View container,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int oldBottom) {
    int parentWidth = container.getWidth();
    int parentHeight = container.getHeight();
    // Uses the container's own size at origin 0,0 and ignores the passed bounds. For example, a
    // 1080x600 container lays the target out at (0, 0, 1080, 600).
    // measured first, so the target lays its content out at the new size
    target.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY));
    target.layout(0, 0, parentWidth, parentHeight);
  }
}
