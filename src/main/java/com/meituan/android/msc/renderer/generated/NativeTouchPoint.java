/*
 * Writes one touch point table with FlatBufferBuilder. startNativeTouchPoint opens eight slots
 * (0–7), each add call fills one slot, and endNativeTouchPoint returns the point's offset for the
 * touches vector. Nothing else may be started on the builder in between.
 */
package com.meituan.android.msc.renderer.generated;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * 一个触点：页面坐标、视图内坐标（dp）、时间戳、目标页面、触点序号、是否为本次变化的触点
 */
public final class NativeTouchPoint extends com.google.flatbuffers.Table {

    public static void startNativeTouchPoint(FlatBufferBuilder builder) {
        builder.startTable(8);
    }

    /**
     * The builder skips a value equal to its default unless forceDefaults is set, so a pageX of
     * 0.0f is not stored and a reader gets the default back.
     */
    public static void addPageX(FlatBufferBuilder builder, float pageX) {
        builder.addFloat(0, pageX, 0.0f);
    }

    public static void addPageY(FlatBufferBuilder builder, float pageY) {
        builder.addFloat(1, pageY, 0.0f);
    }

    public static void addLocationX(FlatBufferBuilder builder, float locationX) {
        builder.addFloat(2, locationX, 0.0f);
    }

    public static void addLocationY(FlatBufferBuilder builder, float locationY) {
        builder.addFloat(3, locationY, 0.0f);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        builder.addLong(4, timestamp, 0L);
    }

    public static void addTarget(FlatBufferBuilder builder, int target) {
        builder.addInt(5, target, 0);
    }

    public static void addIdentifier(FlatBufferBuilder builder, int identifier) {
        builder.addInt(6, identifier, 0);
    }

    public static void addIsChanged(FlatBufferBuilder builder, boolean isChanged) {
        builder.addBoolean(7, isChanged, false);
    }

    public static int endNativeTouchPoint(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
