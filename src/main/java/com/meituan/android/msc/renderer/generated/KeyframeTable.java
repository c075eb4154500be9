/*
 * Reads one animation keyframe from a FlatBuffers buffer. Each getter looks up its field's slot in
 * the vtable, where field n sits at offset 4 + 2n, and a slot of 0 means the field was not
 * written, so the getter returns 0.0f, null or a count of 0. The has* checks tell an absent value
 * apart from a stored 0.0f. Scale and translate are float vectors read by index, and width is
 * either a float (field 6) or a string (field 7).
 */
package com.meituan.android.msc.renderer.generated;

/**
 * 关键帧：offset、ease、opacity、rotate、scale、translate、width（数值或字符串）
 */
public final class KeyframeTable extends com.google.flatbuffers.Table {

  /**
   * Moves this object onto the table at _i, so one instance can be reused for many frames.
   */
  public final KeyframeTable init(int _i, java.nio.ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }

  public final boolean hasOffset() {
    return __offset(4) != 0;
  }

  public final float getOffset() {
    int o = __offset(4);
    return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
  }

  public final String getEase() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public final boolean hasOpacity() {
    return __offset(8) != 0;
  }

  public final float getOpacity() {
    int o = __offset(8);
    return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
  }

  public final boolean hasRotate() {
    return __offset(10) != 0;
  }

  public final float getRotate() {
    int o = __offset(10);
    return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
  }

  public final int getScaleCount() {
    int o = __offset(12);
    return o != 0 ? __vector_len(o) : 0;
  }

  /**
   * j must be below getScaleCount(); each float takes 4 bytes after the vector start.
   */
  public final float getScaleAt(int j) {
    int o = __offset(12);
    return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0.0f;
  }

  public final int getTranslateCount() {
    int o = __offset(14);
    return o != 0 ? __vector_len(o) : 0;
  }

  public final float getTranslateAt(int j) {
    int o = __offset(14);
    return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0.0f;
  }

  public final boolean hasWidth() {
    return __offset(16) != 0;
  }

  public final float getWidth() {
    int o = __offset(16);
    return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
  }

  public final String getWidthString() {
    int o = __offset(18);
    return o != 0 ? __string(o + bb_pos) : null;
  }
}
