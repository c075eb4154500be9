/*
 * Reads the int vector held in the table's first field (vtable offset 4). When the field is
 * absent, the count is 0 and every element reads as 0.
 */
package com.meituan.android.msc.renderer.generated;

/**
 * 渲染指令中的 id 列表（字段 0 为 int 向量），如要移除的子视图下标
 */
public final class IdArrayTable extends com.google.flatbuffers.Table {

  public final int getCount() {
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }

  public final int getIdAt(int j) {
    int o = __offset(4);
    // Elements are 4-byte ints read in place: j = 3 is 12 bytes past the vector start.
    return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
  }
}
