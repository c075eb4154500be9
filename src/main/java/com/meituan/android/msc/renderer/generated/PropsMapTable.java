package com.meituan.android.msc.renderer.generated;

import java.nio.ByteBuffer;

/**
 * Table of the renderer's flatbuffer batches, positioned by the table that holds it.
 */
public final class PropsMapTable extends com.google.flatbuffers.Table {
    public PropsMapTable init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }

    /** Property nodes (field 0). */
    public final PropertyTable getNodeAt(PropertyTable propertyTable, int i) {
        int o = __offset(4);
        return o != 0 ? propertyTable.init(__indirect(__vector(o) + i * 4), bb) : null;
    }

    public final int getCount() {
        int o = __offset(4);
        return o != 0 ? __vector_len(o) : 0;
    }
}
