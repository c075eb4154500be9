/*
 * Reads four optional float fields, in slots 6, 8, 10 and 12, from a FlatBuffers table; none of
 * its accessors reads slot 4. Each accessor looks up its slot with __offset and reads four bytes
 * at bb_pos plus that offset, returning 0.0f when the field is absent. The class has no init, so
 * bb and bb_pos must be set by __reset before any call. Each accessor first lets PatchProxy hand
 * the call to a patch.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class MetricsTable extends com.google.flatbuffers.Table {
  /**
   * Shared hook for all instances; a true PatchProxy.isSupport answer makes the accessor return
   * the unboxed Float from accessDispatch.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-6731432293085708629L);
  }

  public final float getFloatSlot12() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9350202)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9350202)).floatValue();
    }
    // Example: if __offset(12) returns 16 and bb_pos is 200, the float is read from bytes 216 to
    // 219.
    int __offset = __offset(12);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + this.bb_pos);
    }
    return 0.0f;
  }

  public final float getFloatSlot10() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2324321)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2324321)).floatValue();
    }
    int __offset = __offset(10);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + this.bb_pos);
    }
    return 0.0f;
  }

  public final float getFloatSlot6() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9363524)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9363524)).floatValue();
    }
    int __offset = __offset(6);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + this.bb_pos);
    }
    return 0.0f;
  }

  public final float getFloatSlot8() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12530804)) {
      return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12530804)).floatValue();
    }
    int __offset = __offset(8);
    if (__offset != 0) {
      return this.bb.getFloat(__offset + this.bb_pos);
    }
    return 0.0f;
  }
}
