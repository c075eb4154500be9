/*
 * Reads the int vector in the table's first field. A missing field gives a count of 0 and a value
 * of 0 for every index.
 */
package com.meituan.android.msc.renderer.generated;

/**
 * 渲染指令中的 int 列表（字段 0 为 int 向量），如要移除的子视图 tag
 */
public final class IntArrayTable extends com.google.flatbuffers.Table {

  public final int getCount() {
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }

  public final int getIntAt(int j) {
    int o = __offset(4);
    // Each int is read straight from the buffer, 4 bytes per element: index 2 is 8 bytes past the
    // vector start.
    return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
  }
}
