package com.meituan.android.msc.renderer.generated;

/**
 * 一对 int（字段 0、1），如子视图 tag 与其插入下标
 */
public final class PairTable extends com.google.flatbuffers.Table {

  /** Positions this table at _i of _bb. */
  public final PairTable init(int _i, java.nio.ByteBuffer _bb) {
    __reset(_i, _bb);
    return this;
  }

  public final int getFirst() {
    int o = __offset(4);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public final int getSecond() {
    int o = __offset(6);
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }
}
