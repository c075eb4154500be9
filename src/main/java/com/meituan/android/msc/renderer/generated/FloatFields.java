/*
 * Reads eight optional float fields, in slots 4 through 18, from a FlatBuffers table. The class
 * has no init of its own, so bb and bb_pos must be set through Table.__reset before any accessor
 * runs. Each accessor asks __offset for its slot and, when the vtable lists the field, reads four
 * bytes at bb_pos plus that offset. An absent field gives 0.0f, which cannot be told apart from a
 * stored zero because no has method is offered here. A PatchProxy check comes before every read,
 * and when a patch claims the call, its boxed Float is unboxed and returned.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class FloatFields extends com.google.flatbuffers.Table {
  /**
   * Shared by all instances; each accessor passes it to PatchProxy.isSupport, and a true answer
   * makes the accessor return the dispatched value instead of reading the buffer.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once at class initialisation and passes a fixed id to PaladinReporter.reportId.
    com.meituan.android.paladin.PaladinReporter.reportId(6855268811295902766L);
  }

  public final float floatSlot10() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16001319)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16001319)).floatValue();
    }
    // Slot 10 is the fourth field: slots start at 4 and step by 2, so slot s holds field (s - 4) /
    // 2.
    int __offset = __offset(10);
    if (__offset != 0) {
      // FlatBuffers data is little-endian, so the buffer must already be in that order, which
      // RootTable.getRootAs sets on the buffer it receives.
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }

  public final float floatSlot18() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13189363)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13189363)).floatValue();
    }
    // Slot 18 is the eighth and last field; a vtable shorter than 20 bytes makes __offset return
    // 0, and this method then returns 0.0f.
    int __offset = __offset(18);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }

  public final float floatSlot14() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10819556)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10819556)).floatValue();
    }
    int __offset = __offset(14);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }

  public final float floatSlot16() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4261892)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4261892)).floatValue();
    }
    int __offset = __offset(16);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }

  public final float floatSlot12() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13072089)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13072089)).floatValue();
    }
    int __offset = __offset(12);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }

  public final float floatSlot8() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3663148)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3663148)).floatValue();
    }
    int __offset = __offset(8);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }

  public final float floatSlot4() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7935543)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7935543)).floatValue();
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }

  public final float floatSlot6() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 852741)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 852741)).floatValue();
    }
    int __offset = __offset(6);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + bb_pos);
    }
    return 0.0f;
  }
}
