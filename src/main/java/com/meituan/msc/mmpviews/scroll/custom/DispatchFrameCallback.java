/*
 * Runs a CustomScrollView's pre-render step on each frame and then re-posts the owner's
 * frameCallback on the DISPATCH_UI queue for the next frame.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.modules.core.ReactChoreographer;
import com.meituan.msc.uimanager.ChoreographerCallback;

public final class DispatchFrameCallback extends ChoreographerCallback {

  public final CustomScrollView owner;

  public DispatchFrameCallback(CustomScrollView view, ReactContext reactContext) {
    super(reactContext);
    owner = view;
  }

  @Override
  public final void doFrame(long frameTimeNanos) {
    // Any Exception is rethrown wrapped in a RuntimeException; if the pre-render step throws, the
    // callback is not re-posted.
    try {
      CustomScrollView.runPreRenderFrame(owner, frameTimeNanos);

      com.facebook.infer.annotation.Assertions.assertNotNull(owner.choreographer);
      owner.choreographer.postFrameCallback(ReactChoreographer.CallbackType.DISPATCH_UI, owner.frameCallback);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
