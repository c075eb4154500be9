/*
 * Turns a little-endian FlatBuffers buffer into its root table and reads that table's vector in
 * slot 4, whose elements are offsets to child tables. getRootAs and getRootAsRootTable both set
 * the buffer's byte order, read the root offset stored at the buffer's position and reset the
 * caller's RootTable at the resulting position. The two getItemAt overloads resolve element i of
 * that vector and position the caller's IndexedTable or RenderNodeTable on it, and getCount gives
 * the vector's length. Each step is preceded by a PatchProxy check that can return a patch's
 * result instead.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table accessors; each method first hands over to an installed Robust patch.
 */
public final class RootTable extends com.google.flatbuffers.Table {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(3781924225132161857L);
  }

  public static RootTable getRootAs(ByteBuffer byteBuffer, RootTable rootTable) {
    Object[] objArr = {byteBuffer, rootTable};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16068631)) {
      return (RootTable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16068631);
    }
    // The order is set on the caller's buffer itself, so it stays in effect after return until it
    // is changed again.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // The 4 bytes at the buffer's position hold the root offset relative to that position: with
    // position 16 and a stored 12, the table starts at 28.
    int i = byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position();
    Object[] objArr2 = {new Integer(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr2, rootTable, changeQuickRedirect3, 9780681)) {
      return (RootTable) PatchProxy.accessDispatch(objArr2, rootTable, changeQuickRedirect3, 9780681);
    }
    // This mirrors FlagsTable.init: if a patch takes only the reset step, rootTable is returned
    // without __reset.
    Object[] objArr3 = {new Integer(i), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr3, rootTable, changeQuickRedirect4, 14959948)) {
      PatchProxy.accessDispatch(objArr3, rootTable, changeQuickRedirect4, 14959948);
    } else {
      rootTable.__reset(i, byteBuffer);
    }
    return rootTable;
  }

  public final IndexedTable getItemAt(IndexedTable indexedTable, int i) {
    Object[] objArr = {indexedTable, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5212240)) {
      return (IndexedTable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5212240);
    }
    int __offset = __offset(4);
    if (__offset == 0) {
      return null;
    }
    // Elements are 4-byte relative offsets; __indirect turns the element at vector start plus 4 *
    // i into the child's absolute start. There is no check of i against getCount.
    int indirect = __indirect(__vector(__offset) + (i * 4));
    ByteBuffer byteBuffer = this.bb;
    Object[] objArr2 = {new Integer(indirect), byteBuffer};
    // These checks use IndexedTable's hook rather than this class's, with the table being
    // positioned as the receiver.
    ChangeQuickRedirect changeQuickRedirect3 = IndexedTable.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr2, indexedTable, changeQuickRedirect3, 11913148)) {
      return (IndexedTable) PatchProxy.accessDispatch(objArr2, indexedTable, changeQuickRedirect3, 11913148);
    }
    Object[] objArr3 = {new Integer(indirect), byteBuffer};
    ChangeQuickRedirect changeQuickRedirect4 = IndexedTable.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr3, indexedTable, changeQuickRedirect4, 1235913)) {
      PatchProxy.accessDispatch(objArr3, indexedTable, changeQuickRedirect4, 1235913);
    } else {
      indexedTable.__reset(indirect, byteBuffer);
    }
    return indexedTable;
  }

  public final int getCount() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10950542)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10950542)).intValue();
    }
    int __offset = __offset(4);
    if (__offset != 0) {
      return __vector_len(__offset);
    }
    return 0;
  }

    // Positions obj on the root table whose offset is stored at the buffer's current position.
    public static RootTable getRootAsRootTable(ByteBuffer buffer, RootTable obj) {
        Object[] args = {buffer, obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2654885)) {
            return (RootTable) PatchProxy.accessDispatch(args, null, redirect, 2654885);
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int rootOffset = buffer.getInt(buffer.position());
        int tablePosition = buffer.position() + rootOffset;
        Object[] assignArgs = {new Integer(tablePosition), buffer};
        ChangeQuickRedirect assignRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(assignArgs, obj, assignRedirect, 15316242)) {
            // Unlike getRootAs, a patch's result here replaces obj as the returned table, and the
            // inner reset check runs only when this outer check declines.
            obj = (RootTable) PatchProxy.accessDispatch(assignArgs, obj, assignRedirect, 15316242);
        } else {
            Object[] initArgs = {new Integer(tablePosition), buffer};
            ChangeQuickRedirect initRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(initArgs, obj, initRedirect, 1165511)) {
                PatchProxy.accessDispatch(initArgs, obj, initRedirect, 1165511);
            } else {
                obj.__reset(tablePosition, buffer);
            }
        }
        return obj;
    }

    public final RenderNodeTable getItemAt(RenderNodeTable obj, int j) {

        Object[] args = {obj, new Integer(j)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 255396)) {
            return (RenderNodeTable)PatchProxy.accessDispatch(args, this, redirect, 255396);
        }
        int offset = __offset(4);
        // Reads the same slot-4 vector as the other getItemAt, so the two overloads view the same
        // elements, one as IndexedTable and one as RenderNodeTable; obj.init receives the resolved
        // position and this buffer.
        return offset != 0 ? obj.init(__indirect(j * 4 + __vector(offset)), this.bb) : null;
    }
}
