package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class NamedNodeTable extends com.google.flatbuffers.Table {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-6522496532109615903L);
  }

  /**
   * Slot 4 stores an offset to a length-prefixed UTF-8 string. __string decodes it into a new
   * String on every call. Returns null when the field is absent.
   */
  public final String getName() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 455243)) {
      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 455243);
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      return __string(__offset + this.bb_pos);
    }
    return null;
  }

  /**
   * Reuses the caller's propertyTable. Slot 6 is a vector of 4-byte table offsets. There is no bounds
   * check against getCount. Null is returned only when the vector is absent.
   */
  public final PropertyTable getNodeAt(PropertyTable propertyTable, int i) {
    Object[] objArr = {propertyTable, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7920096)) {
      return (PropertyTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7920096);
    }
    int __offset = __offset(6);
    if (__offset != 0) {
      return propertyTable.init(__indirect(__vector(__offset) + (i * 4)), this.bb);
    }
    return null;
  }

  /**
   * Counts the same slot-6 vector, and gives 0 for absent or empty.
   */
  public final int getCount() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7644159)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7644159)).intValue();
    }
    int __offset = __offset(6);
    if (__offset != 0) {
      return __vector_len(__offset);
    }
    return 0;
  }
}
