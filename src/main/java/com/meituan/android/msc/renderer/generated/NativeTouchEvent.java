/*
 * Builds a touch event table with FlatBufferBuilder. The touches vector and the type string must
 * be created first, then startNativeTouchEvent, the add calls and endNativeTouchEvent, whose
 * returned offset refers to the event.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * 发往原生 DOM 的触摸事件：事件类型名与触点列表
 */
public final class NativeTouchEvent extends com.google.flatbuffers.Table {

    public static int createTouchesVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // The builder fills its buffer from back to front, so adding the offsets in reverse leaves
        // them in data order.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startNativeTouchEvent(FlatBufferBuilder builder) {
        builder.startTable(2);
    }

    public static void addType(FlatBufferBuilder builder, int typeOffset) {
        builder.addOffset(0, typeOffset, 0);
    }

    public static void addTouches(FlatBufferBuilder builder, int touchesOffset) {
        builder.addOffset(1, touchesOffset, 0);
    }

    public static int endNativeTouchEvent(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
