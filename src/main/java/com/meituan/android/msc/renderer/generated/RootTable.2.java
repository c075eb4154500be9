package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-5137450386831086905L);
    }

    // Positions obj on the root table whose offset is stored at the buffer's current position.
    public static RootTable getRootAsRootTable(ByteBuffer buffer, RootTable obj) {
        Object[] args = {buffer, obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2654885)) {
            return (RootTable) PatchProxy.accessDispatch(args, null, redirect, 2654885);
        }
        // FlatBuffers data is little-endian. Setting the order here also changes it on the
        // caller's buffer.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // This is an absolute read, so the buffer's position is not moved. With position 0 and a
        // stored value of 12, the table starts at byte 12.
        int rootOffset = buffer.getInt(buffer.position());
        int tablePosition = buffer.position() + rootOffset;
        Object[] assignArgs = {new Integer(tablePosition), buffer};
        ChangeQuickRedirect assignRedirect = changeQuickRedirect;
        // A redirect here may hand back a different object than obj.
        if (PatchProxy.isSupport(assignArgs, obj, assignRedirect, 15316242)) {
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
        // Entry j is 4 bytes wide at j*4 past the vector start and is resolved through __indirect.
        // obj is reused, and null comes back when field 0 is absent. j must be below getCount().
        return offset != 0 ? obj.init(__indirect(j * 4 + __vector(offset)), this.bb) : null;
    }

    public final int getCount() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14770084)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 14770084)).intValue();
        }
        int offset = __offset(4);
        // Returns 0 when the field is absent.
        return offset != 0 ? __vector_len(offset) : 0;
    }
}
