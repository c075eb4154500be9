/*
 * Reads four optional boolean fields from a FlatBuffers table at an absolute position in a
 * ByteBuffer. init must run first: it stores the buffer and position through __reset, and each
 * accessor then looks up its field through __offset, which returns 0 when the vtable has no entry
 * for it. Each flag has a has method that reports whether the field is present and a get method
 * that reads one byte, so an absent field and a stored zero both read as false. Before doing any
 * of this, each method asks PatchProxy whether a patch handles the call and, if one does, returns
 * the patch's result.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class FlagsTable extends com.google.flatbuffers.Table {
  /**
   * Static and shared by all instances; each method passes it with its own id to
   * PatchProxy.isSupport, and a true answer sends the call to PatchProxy.accessDispatch instead of
   * the buffer code.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once at class initialisation and passes a fixed id to PaladinReporter.reportId.
    com.meituan.android.paladin.PaladinReporter.reportId(-832716177170013660L);
  }

  public final FlagsTable init(int i, ByteBuffer byteBuffer) {
    Object[] objArr = {new Integer(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13486981)) {
      return (FlagsTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13486981);
    }
    // This second check covers only the reset step: if a patch takes it, __reset is skipped, yet
    // this is still returned.
    Object[] objArr2 = {new Integer(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 9033552)) {
      PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 9033552);
    } else {
      // __reset records byteBuffer and i as bb and bb_pos; i must be an absolute buffer position,
      // such as the one RecordTable.getChild gets from __indirect.
      __reset(i, byteBuffer);
    }
    return this;
  }

  public final boolean hasFlag4() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5874738)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5874738)).booleanValue();
    }
    // Slot 4 is the first field in the vtable; a nonzero result only means the field was written,
    // not that its byte is nonzero.
    if (__offset(4) != 0) {
      z = true;
    }
    return z;
  }

  public final boolean hasFlag10() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7729265)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7729265)).booleanValue();
    }
    if (__offset(10) != 0) {
      z = true;
    }
    return z;
  }

  public final boolean hasFlag6() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10417386)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10417386)).booleanValue();
    }
    if (__offset(6) != 0) {
      z = true;
    }
    return z;
  }

  public final boolean hasFlag8() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6712821)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6712821)).booleanValue();
    }
    if (__offset(8) != 0) {
      z = true;
    }
    return z;
  }

  public final boolean getFlag4() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10334038)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10334038)).booleanValue();
    }
    int __offset = __offset(4);
    // Example: with bb_pos 100 and __offset(4) returning 4, the byte at 104 is read; any nonzero
    // byte gives true, and an absent field gives false without touching the buffer.
    if (!(__offset == 0 || this.bb.get(__offset + this.bb_pos) == 0)) {
      z = true;
    }
    return z;
  }

  public final boolean getFlag10() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3364774)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3364774)).booleanValue();
    }
    int __offset = __offset(10);
    if (!(__offset == 0 || this.bb.get(__offset + this.bb_pos) == 0)) {
      z = true;
    }
    return z;
  }

  public final boolean getFlag6() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6906047)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6906047)).booleanValue();
    }
    int __offset = __offset(6);
    if (!(__offset == 0 || this.bb.get(__offset + this.bb_pos) == 0)) {
      z = true;
    }
    return z;
  }

  public final boolean getFlag8() {
    boolean z = false;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2829921)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2829921)).booleanValue();
    }
    int __offset = __offset(8);
    if (!(__offset == 0 || this.bb.get(__offset + this.bb_pos) == 0)) {
      z = true;
    }
    return z;
  }
}
