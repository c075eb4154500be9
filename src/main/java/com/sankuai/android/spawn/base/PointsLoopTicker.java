/*
 * Animates trailing dots on a PointsLoopView. Each run shows the view's stored original text
 * followed by one, two, three and then zero dots. It advances the view's dot index and reposts the
 * view's loop task after loopDelay. The run does nothing once the view's idle flag is set, which
 * ends the loop.
 */
package com.sankuai.android.spawn.base;

import android.os.Handler;

public final class PointsLoopTicker implements Runnable {
  public final PointsLoopView view;

  public PointsLoopTicker(PointsLoopView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    if (!view.idle) {
      // The modulo keeps the index in 0..3 however often it has grown; an index of 7 becomes 3 and
      // shows the bare text.
      view.dotIndex %= 4;
      // Cycles through one, two, three and no trailing dots
      switch (view.dotIndex) {
        case 0:
          view.setText(view.originalText + ".");
          break;
        case 1:
          view.setText(view.originalText + "..");
          break;
        case 2:
          view.setText(view.originalText + "...");
          break;
        default:
          view.setText(view.originalText);
          break;
      }
      view.dotIndex++;
      Handler handler = view.mHandler;
      if (handler != null) {
        // With no handler the loop simply stops after this frame.
        handler.postDelayed(view.mLoopTask, PointsLoopView.loopDelay);
      }
    }
  }
}
