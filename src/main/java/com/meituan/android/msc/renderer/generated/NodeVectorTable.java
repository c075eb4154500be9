package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class NodeVectorTable extends com.google.flatbuffers.Table {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-6584425751246319095L);
  }

  /**
   * Reuses the caller's propertyTable instead of allocating one. Elements are 4-byte offsets, so
   * element 3 sits 12 bytes past the vector start. __indirect follows that offset to the node.
   * There is no check of i against getCount. Null is returned only when the vector field is
   * absent.
   */
  public final PropertyTable getNodeAt(PropertyTable propertyTable, int i) {
    Object[] objArr = {propertyTable, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3237690)) {
      return (PropertyTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3237690);
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      return propertyTable.init(__indirect(__vector(__offset) + (i * 4)), this.bb);
    }
    return null;
  }

  /**
   * Returns 0 both for a missing vector and for an empty one.
   */
  public final int getCount() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1649779)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1649779)).intValue();
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      return __vector_len(__offset);
    }
    return 0;
  }
}
