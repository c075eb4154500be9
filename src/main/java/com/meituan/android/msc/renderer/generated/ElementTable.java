package com.meituan.android.msc.renderer.generated;

import java.nio.ByteBuffer;

/**
 * Table of the renderer's flatbuffer batches, positioned by the table that holds it.
 */
public final class ElementTable extends com.google.flatbuffers.Table {
    public ElementTable init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }
}
