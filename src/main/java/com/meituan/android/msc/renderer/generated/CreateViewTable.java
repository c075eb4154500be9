/*
 * Reads a create-view op from a flatbuffer. The field at vtable offset 4 is the component name,
 * and the field at 6 is a vector of offsets to property tables. An absent name gives null and an
 * absent vector a count of 0.
 */
package com.meituan.android.msc.renderer.generated;

/**
 * 创建视图指令：组件名（字段 0）与初始属性节点列表（字段 1）
 */
public final class CreateViewTable extends com.google.flatbuffers.Table {

  public final String getName() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public final PropertyTable getNodeAt(PropertyTable propertyTable, int i) {
    int o = __offset(6);
    // Each 4-byte entry is a relative offset that __indirect resolves; i = 2 reads the entry 8
    // bytes past the vector start. The cursor passed in is repositioned and returned.
    return o != 0 ? propertyTable.init(__indirect(__vector(o) + i * 4), bb) : null;
  }

  public final int getCount() {
    int o = __offset(6);
    return o != 0 ? __vector_len(o) : 0;
  }
}
