/*
 * Reads a vector of PairTable entries stored in field 0.
 */
package com.meituan.android.msc.renderer.generated;

/**
 * PairTable 列表（字段 0 为表向量）
 */
public final class PairArrayTable extends com.google.flatbuffers.Table {

  public final int getCount() {
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }

  public final PairTable getPairAt(PairTable pairTable, int j) {
    int o = __offset(4);
    // Re-initialises the caller's pairTable instead of allocating a new one, so a previous result
    // is overwritten.
    return o != 0 ? pairTable.init(__indirect(__vector(o) + j * 4), bb) : null;
  }
}
