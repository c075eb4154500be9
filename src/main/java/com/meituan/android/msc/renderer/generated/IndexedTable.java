/*
 * Reads three fields of a FlatBuffers table: an int in slot 6, a byte in slot 8 and a union member
 * in slot 10, each giving 0 or null when absent. The public __reset override lets
 * RootTable.getItemAt position an instance on a vector element, and these accessors then read
 * relative to that position.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class IndexedTable extends com.google.flatbuffers.Table {
  /**
   * RootTable.getItemAt also consults this field when it positions an IndexedTable.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(5574802159614015401L);
  }

  public final int getInt() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5304393)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5304393)).intValue();
    }
    int __offset = __offset(6);
    if (__offset != 0) {
      return this.bb.getInt(__offset + this.bb_pos);
    }
    return 0;
  }

  public final com.google.flatbuffers.Table getTable(com.google.flatbuffers.Table bVar) {
    Object[] objArr = {bVar};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1709585)) {
      return (com.google.flatbuffers.Table) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1709585);
    }
    int __offset = __offset(10);
    if (__offset != 0) {
      // __union follows the offset stored at this absolute position and repositions the caller's
      // bVar there, so nothing is allocated; the caller chooses the union's concrete type.
      __union(bVar, __offset + this.bb_pos);
      return bVar;
    }
    return null;
  }

  public final byte getByte() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2073357)) {
      return ((Byte) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2073357)).byteValue();
    }
    int __offset = __offset(8);
    if (__offset != 0) {
      return this.bb.get(__offset + this.bb_pos);
    }
    return 0;
  }

  /** Positions this table at _i of _bb; public so that the tables that hold it can point it. */
  @Override
  public void __reset(int _i, java.nio.ByteBuffer _bb) {
    // The superclass stores bb and bb_pos and locates this table's vtable, which every later
    // __offset call reads.
    super.__reset(_i, _bb);
  }
}
