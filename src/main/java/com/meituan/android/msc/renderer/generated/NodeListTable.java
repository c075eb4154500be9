/*
 * Reads and builds a FlatBuffers table whose slot 0 holds a vector of table offsets and slot 1 a
 * byte flag. Reading starts at getRootAs, which points an instance at a buffer's root table.
 * getNode, getNodeAt and getCount then walk the slot-0 vector, binding each element to a
 * caller-supplied object. Building makes vectors with createIntVector, then runs startNodeList,
 * addIntSlot0 and endNodeList in that order. Most methods first ask PatchProxy.isSupport and
 * return the dispatched result when it accepts.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public final class NodeListTable extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(977649891936405650L);
    }

    public final NodeListTable init(int j, ByteBuffer _bb) {

        Object[] args = {new Integer(j), _bb};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5683629)) {
            return (NodeListTable)PatchProxy.accessDispatch(args, this, redirect, 5683629);
        }
        Object[] initArgs = {new Integer(j), _bb};
        ChangeQuickRedirect initRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(initArgs, this, initRedirect, 5384801)) {
            PatchProxy.accessDispatch(initArgs, this, initRedirect, 5384801);
        } else {
            // __reset points bb_pos and bb at table j of _bb, which every accessor reads from.
            // Returning this lets one instance move across many tables without new allocations.
            __reset(j, _bb);
        }
        return this;
    }

    public static void addIntSlot0(com.google.flatbuffers.FlatBufferBuilder builder, int intSlot0) {

        Object[] args = {builder, new Integer(intSlot0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9705037)) {
            PatchProxy.accessDispatch(args, null, redirect, 9705037);
        } else {
            // Writes an int into slot 0; a value of 0 equals the default and is omitted.
            builder.addInt(0, intSlot0, 0);
        }
    }

    public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
        Object[] args = {builder, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8793625)) {
            return ((Integer)PatchProxy.accessDispatch(args, null, redirect, 8793625)).intValue();
        }
        // Elements are 4 bytes with 4-byte alignment. This must run before startNodeList, since
        // the builder rejects a vector inside an open table.
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer from the back, so adding from the last element makes
        // data[0] come first. For {1, 2} it adds 2, then 1.
        for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
        return builder.endVector();
    }

    public static int endNodeList(com.google.flatbuffers.FlatBufferBuilder builder) {

        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 932506)) {
            return ((Integer)PatchProxy.accessDispatch(args, null, redirect, 932506)).intValue();
        }
        // Closes the table begun by startNodeList and returns its offset. With no open table, the
        // builder throws.
        return builder.endTable();
    }

    public static void startNodeList(com.google.flatbuffers.FlatBufferBuilder builder) {

        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9582004)) {
            PatchProxy.accessDispatch(args, null, redirect, 9582004);
        } else {
            // Two slots cover index 0, the node vector, and index 1, the flag read by getFlag.
            builder.startTable(2);
        }
    }

    public final byte getFlag() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1816062)) {
            return ((Byte)PatchProxy.accessDispatch(args, this, redirect, 1816062)).byteValue();
        }
        int offset = __offset(6);
        // __offset(6) is slot 1's vtable entry. The byte lives at bb_pos plus that offset, and an
        // absent flag reads as 0.
        return offset != 0 ? bb.get(offset + bb_pos) : 0;
    }

    public final PropertyTable getNode(PropertyTable node, int index) {

        Object[] args = {node, new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1006168)) {
            return (PropertyTable)PatchProxy.accessDispatch(args, this, redirect, 1006168);
        }
        int offset = __offset(4);
        // Element index's offset lies at __vector(offset) + index*4, and __indirect adds it to
        // that position to reach the node table. node is rebound there and returned, or null when
        // the vector is absent. index must stay below getCount(), as nothing checks it.
        return offset != 0 ? node.init(__indirect(index * 4 + __vector(offset)), this.bb) : null;
    }

    public final int getCount() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10735140)) {
            return ((Integer)PatchProxy.accessDispatch(args, this, redirect, 10735140)).intValue();
        }
        int offset = __offset(4);
        // Counts the elements of the slot-0 vector, or 0 when the field is absent.
        return offset != 0 ? __vector_len(offset) : 0;
    }

    /** Positions nodeListTable on the root table of buf (little-endian, root offset at its position). */
    public static NodeListTable getRootAs(ByteBuffer buf, NodeListTable nodeListTable) {
        // FlatBuffers data is little-endian while a ByteBuffer starts big-endian. This call
        // changes buf's order for every later user of buf as well.
        buf.order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The 4 bytes at the position hold the root table's offset relative to that position. For
        // example, position 16 with stored value 12 places the table at 28.
        return nodeListTable.init(buf.getInt(buf.position()) + buf.position(), buf);
    }

    /** The index-th render node (field 0 vector). */
    public final RenderNodeTable getNodeAt(RenderNodeTable node, int index) {
        int o = __offset(4);
        // Uses the same slot-0 address arithmetic as getNode, binding the element as a
        // RenderNodeTable, and skips the PatchProxy check. An absent vector gives null.
        return o != 0 ? node.init(__indirect(__vector(o) + index * 4), bb) : null;
    }
}
