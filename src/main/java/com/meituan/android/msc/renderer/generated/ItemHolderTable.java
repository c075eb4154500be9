package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class ItemHolderTable extends com.google.flatbuffers.Table {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-7403650942041594978L);
  }

  /**
   * Slot 4 stores an offset to a subtable. Its resolved absolute position is handed to the
   * caller's propsMapTable. Returns null when the field is absent.
   */
  public final PropsMapTable getItem(PropsMapTable propsMapTable) {
    Object[] objArr = {propsMapTable};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4885429)) {
      return (PropsMapTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4885429);
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      return propsMapTable.init(__indirect(__offset + this.bb_pos), this.bb);
    }
    return null;
  }
}
