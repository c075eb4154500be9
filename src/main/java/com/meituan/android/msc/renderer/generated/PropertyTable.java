/*
 * Reads and builds a FlatBuffers table with five slots. Readers take a string from slot 0, a byte
 * flag from slot 1 and a union table from slot 2. Builders open the table with startNode, add ints
 * to slots 0 and 4 and a byte to slot 1, and close it with endNode, which returns its offset. init
 * repositions one instance onto any table, as NodeListTable.getNode does for each element. Each
 * method first offers its call to PatchProxy and returns the dispatched result when isSupport
 * accepts.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public final class PropertyTable extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-55488958841303535L);
    }

    public final PropertyTable init(int j, ByteBuffer byteBuffer) {

        Object[] args = {new Integer(j), byteBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4286920)) {
            return (PropertyTable)PatchProxy.accessDispatch(args, this, redirect, 4286920);
        }
        Object[] initArgs = {new Integer(j), byteBuffer};
        ChangeQuickRedirect initRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(initArgs, this, initRedirect, 3519819)) {
            PatchProxy.accessDispatch(initArgs, this, initRedirect, 3519819);
        } else {
            // __reset points bb_pos and bb at table j of byteBuffer. Returning this lets
            // NodeListTable.getNode hand back the same object.
            __reset(j, byteBuffer);
        }
        return this;
    }

    public static void addIntSlot0(com.google.flatbuffers.FlatBufferBuilder builder, int intSlot0) {

        Object[] args = {builder, new Integer(intSlot0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8563566)) {
            PatchProxy.accessDispatch(args, null, redirect, 8563566);
        } else {
            // Slot 0 is written as an int and omitted when 0, since that equals the default.
            builder.addInt(0, intSlot0, 0);
        }
    }
    public static void addIntSlot4(com.google.flatbuffers.FlatBufferBuilder builder, int intSlot4) {

        Object[] args = {builder, new Integer(intSlot4)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4414359)) {
            PatchProxy.accessDispatch(args, null, redirect, 4414359);
        } else {
            // Index 4 is the highest slot allowed by the 5 opened in startNode.
            builder.addInt(4, intSlot4, 0);
        }
    }

    public static void addByteValue(com.google.flatbuffers.FlatBufferBuilder builder, byte value) {

        Object[] args = {builder, new Byte(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16109289)) {
            PatchProxy.accessDispatch(args, null, redirect, 16109289);
            // Returning here keeps the builder write below from also running after a dispatched
            // call.
            return;
        }
        // Like the other add methods, the slot index is passed here.
        builder.addByte(1, value, 0);
    }

    public static int endNode(com.google.flatbuffers.FlatBufferBuilder builder) {

        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9985876)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 9985876)).intValue();
        }
        // Closes the table opened by startNode and returns its offset. With no open table, the
        // builder throws.
        return builder.endTable();
    }

    public static void startNode(com.google.flatbuffers.FlatBufferBuilder builder) {

        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13310167)) {
            PatchProxy.accessDispatch(args, null, redirect, 13310167);
        } else {
            // Five slots cover indices 0 through 4 used by the add methods. Strings and vectors
            // must be created before this call, since the builder rejects nesting.
            builder.startTable(5);
        }
    }

    public final String getName() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 304641)) {
            return (String)PatchProxy.accessDispatch(args, this, redirect, 304641);
        }
        int offset = __offset(4);
        // Slot 0's field holds a 4-byte offset to the string, which __string follows and decodes
        // as UTF-8. An absent field gives null.
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    // Fills obj with the union value; returns null when the field is absent.
    public final com.google.flatbuffers.Table getChild(com.google.flatbuffers.Table obj) {

        Object[] args = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6059843)) {
            return (com.google.flatbuffers.Table)PatchProxy.accessDispatch(args, this, redirect, 6059843);
        }
        // Slot 2 has vtable entry 8. __union follows the offset stored there and rebinds obj to
        // the child table.
        int offset = __offset(8);
        if (offset != 0) {
            __union(obj, offset + bb_pos);
        } else {
            obj = null;
        }
        return obj;
    }

    public final byte getFlag() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1920963)) {
            return ((Byte) PatchProxy.accessDispatch(args, this, redirect, 1920963)).byteValue();
        }
        int offset = __offset(6);
        // Slot 1 at vtable entry 6, the byte addByteValue writes, is read at bb_pos plus its
        // offset. A missing flag reads as 0.
        return offset != 0 ? bb.get(offset + bb_pos) : 0;
    }
}
