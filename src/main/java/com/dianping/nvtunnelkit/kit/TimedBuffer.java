/*
 * Pairs a ByteBuffer with a System.nanoTime reading taken at construction. That reading is
 * meaningful only when compared with another nanoTime value.
 */
package com.dianping.nvtunnelkit.kit;

import java.nio.ByteBuffer;

public final class TimedBuffer {

    public ByteBuffer buffer;

    public long createTime;

    public TimedBuffer() {
        createTime = System.nanoTime();
    }

    public final void setBuffer(ByteBuffer byteBuffer) {
        buffer = byteBuffer;
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }

    public final long getCreateTime() {
        return createTime;
    }
}
