/*
 * Reads a keyframes animation instruction: a name (field 0), a vector of property-name strings
 * (field 1), a vector of keyframe tables (field 2) and a long at field 3. Each vector getter takes
 * an index that must be below its matching count.
 */
package com.meituan.android.msc.renderer.generated;

/**
 * 关键帧动画指令：动画名、参与的属性名、关键帧列表、完成时要调用的原生回调指针
 */
public final class KeyframesAnimationTable extends com.google.flatbuffers.Table {
  public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

  public final String getName() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public final int getStringCount() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }

  public final String getStringAt(int j) {
    int o = __offset(6);
    return o != 0 ? __string(__vector(o) + j * 4) : null;
  }

  public final int getFrameCount() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public final KeyframeTable getFrameAt(int j) {
    int o = __offset(8);
    // Each element is a 4-byte offset that __indirect follows to the frame, and every call makes a
    // new KeyframeTable.
    return o != 0 ? new KeyframeTable().init(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public final boolean hasCallback() {
    return __offset(10) != 0;
  }

  /** Native completion callback (field 3), 0 when absent. */
  public final long getCallbackPointer() {
    int o = __offset(10);
    return o != 0 ? bb.getLong(o + bb_pos) : 0L;
  }
}
