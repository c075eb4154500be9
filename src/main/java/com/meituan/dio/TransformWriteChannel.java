/*
 * Decodes bytes on their way to another writable channel, as RangeFileChannel.transferTo uses it
 * for encrypted ranges: each write copies at most maxBytes of the source's remaining bytes into a
 * new array, decodes them with ByteDecoder and passes them on.
 */
package com.meituan.dio;

import com.meituan.dio.utils.ByteDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public final class TransformWriteChannel implements WritableByteChannel {

    private final WritableByteChannel target;
    private final long maxBytes;

    public TransformWriteChannel(long maxBytes, WritableByteChannel target) {
        this.maxBytes = maxBytes;
        this.target = target;
    }

    @Override
    public int write(ByteBuffer source) throws IOException {
        byte[] data = new byte[(int)Math.min(source.remaining(), maxBytes)];
        source.get(data);
        ByteDecoder.decodeBytes(data);
        // The count returned is what the wrapped channel accepted.
        return target.write(ByteBuffer.wrap(data));
    }

    @Override
    public boolean isOpen() {
        return target.isOpen();
    }

    @Override
    public void close() throws IOException {
        target.close();
    }
}
