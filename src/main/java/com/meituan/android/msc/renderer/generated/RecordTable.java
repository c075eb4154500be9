/*
 * Reads a FlatBuffers table that holds an int vector in slot 4, a nested table in slot 6 and a
 * long in slot 8. getIntAt and getLength both locate the vector through __offset(4), so getLength
 * bounds the indexes that getIntAt accepts. hasLong tells an absent long apart from a stored zero.
 * getChild allocates a FlagsTable and points it at the nested table.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class RecordTable extends com.google.flatbuffers.Table {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(2403542071026418580L);
  }

  public final FlagsTable getChild() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4496201)) {
      return (FlagsTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4496201);
    }
    // A new FlagsTable is built on every call, and a second PatchProxy check receives it before
    // the slot is read.
    FlagsTable flagsTable = new FlagsTable();
    Object[] objArr2 = {flagsTable};
    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 7164429)) {
      return (FlagsTable) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 7164429);
    }
    int __offset = __offset(6);
    if (__offset != 0) {
      // The slot stores a relative offset; __indirect adds the int found at this absolute position
      // to get the child's start, which init passes on to __reset.
      return flagsTable.init(__indirect(__offset + this.bb_pos), this.bb);
    }
    return null;
  }

  public final long getLong() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16723737)) {
      return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16723737)).longValue();
    }
    int __offset = __offset(8);
    if (__offset != 0) {
      return this.bb.getLong(__offset + this.bb_pos);
    }
    return 0;
  }

  public final boolean hasLong() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1119323)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1119323)).booleanValue();
    }
    if (__offset(8) != 0) {
      return true;
    }
    return false;
  }

  public final int getIntAt(int i) {
    Object[] objArr = {new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13555637)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13555637)).intValue();
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      // __vector skips the length prefix, so element i lies 4 * i bytes past the vector start: i =
      // 2 reads bytes 8 to 11. Callers must keep i below getLength().
      return this.bb.getInt(__vector(__offset) + (i * 4));
    }
    return 0;
  }

  public final int getLength() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12426516)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12426516)).intValue();
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      return __vector_len(__offset);
    }
    return 0;
  }
}
