/*
 * Applies a backdrop blur to a view's background when an image event reaches the event dispatcher
 * on the UI thread. ViewShellStyle.setBlur registers this listener with a fixed radius. On each
 * image event it creates the style's BackdropFilter if needed, renders the view through it, and
 * installs the resulting bitmap as the only backdrop layer of the style's background drawable.
 */
package com.meituan.msc.mmpviews.shell;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.image.ImageEvent;
import com.meituan.msc.mmpviews.shell.backdropfilter.BackdropFilter;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.events.UIEvent;

/**
 * 收到图片事件后，在 UI 线程上为视图设置背景模糊
 */
final class BlurEventListener implements EventListener {
  private final ViewShellStyle style;
  private final float blurRadius;

  BlurEventListener(ViewShellStyle style, float blurRadius) {
    this.style = style;
    this.blurRadius = blurRadius;
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public final void onEventDispatch(UIEvent uiEvent) {
    // Every other event type is ignored, so the blur is only rebuilt when an image event arrives.
    if (!(uiEvent instanceof ImageEvent)) {
      return;
    }
    // Events dispatched off the UI thread are dropped rather than posted, so the filter and
    // background work below runs only on the UI thread.
    if (!UiThreadUtil.isOnUiThread()) {
      return;
    }
    if (style.backdropFilter == null) {
      style.backdropFilter = new BackdropFilter();
    }
    // When the page is optimized and the view has no size yet, the same work is posted to the UI
    // thread instead of running inline. The check needs both width and height to be zero or less.
    if (style.pageOptimized && style.view.getWidth() <= 0 && style.view.getHeight() <= 0) {
      UiThreadUtil.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          style.backdropFilter.prepare(blurRadius, style.view);
          style.backdropFilter.draw(style.view);
          // The bitmap filled by prepare and draw is wrapped and replaces any earlier backdrop
          // layers.
          BitmapDrawable bd = new BitmapDrawable(style.backdropFilter.bitmap);
          style.ensureBackgroundDrawable()
                  .setBackdropLayers(new Drawable[]{bd});
        }
      });
    } else {
      style.backdropFilter.prepare(blurRadius, style.view);
      style.backdropFilter.draw(style.view);
      BitmapDrawable bd = new BitmapDrawable(style.backdropFilter.bitmap);
      style.ensureBackgroundDrawable()
              .setBackdropLayers(new Drawable[]{bd});
    }
  }
}
