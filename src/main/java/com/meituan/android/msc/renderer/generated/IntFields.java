/*
 * Builds a two-slot FlatBuffers table of ints; no readers are defined here. Vectors are made first
 * with createIntVector, since the builder rejects starting one while a table is open. Then come
 * startTable, the add methods and endTable, which returns the table's offset. Each step may be
 * handled instead by PatchProxy.accessDispatch when PatchProxy.isSupport accepts it.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IntFields extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-6162082785986749432L);
    }

    public static void addIntSlot0(com.google.flatbuffers.FlatBufferBuilder builder, int intSlot0) {

        Object[] args = {builder, new Integer(intSlot0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16357609)) {
            PatchProxy.accessDispatch(args, null, redirect, 16357609);
        } else {
            // A value of 0 equals the default and is left out of the buffer unless the builder
            // forces defaults.
            builder.addInt(0, intSlot0, 0);
        }
    }

    public static void addIntSlot1(com.google.flatbuffers.FlatBufferBuilder builder, int intSlot1) {

        Object[] args = {builder, new Integer(intSlot1)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13079951)) {
            PatchProxy.accessDispatch(args, null, redirect, 13079951);
        } else {
            // Index 1 must stay below the 2 slots reserved in startTable.
            builder.addInt(1, intSlot1, 0);
        }
    }

    public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
        Object[] args = {builder, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12481018)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 12481018)).intValue();
        }
        // Elements are 4 bytes with 4-byte alignment. A null data array throws here before
        // anything is written.
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer from the back, so adding from the last element makes
        // data[0] come first when read. For {5, 6, 7} it adds 7, 6, 5.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    public static int endTable(com.google.flatbuffers.FlatBufferBuilder builder) {

        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3506009)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 3506009)).intValue();
        }
        return builder.endTable();
    }

    public static void startTable(com.google.flatbuffers.FlatBufferBuilder builder) {

        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10432377)) {
            PatchProxy.accessDispatch(args, null, redirect, 10432377);
        } else {
            // Two slots cover indices 0 and 1 used by addIntSlot0 and addIntSlot1.
            builder.startTable(2);
        }
    }
}
