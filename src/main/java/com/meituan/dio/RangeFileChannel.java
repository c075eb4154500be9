/*
 * Presents a fixed byte range of an underlying file channel as a read-only channel of its own,
 * with positions counted from the start of the range. The constructor takes the range's offset and
 * length from the header and seeks the wrapped channel to the offset. Each read, lock and transfer
 * then shifts range-relative positions by the offset with toAbsolutePosition, and caps sizes at
 * the range end with clampSize or clipToRange. When the header's config marks the range as
 * encrypted, the bytes just read are decoded in place, and transferTo routes output through a
 * TransformWriteChannel. Every write-side operation throws.
 */
package com.meituan.dio;

import com.meituan.dio.utils.ByteDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public final class RangeFileChannel extends FileChannel {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4037414591684027492L);
    }

    /**
     * file channel to read
     */
    public FileChannel channel;

    /**
     * header describing the range and whether its bytes need decoding
     */
    public DioEntry header;
    /**
     * length of the readable range
     */
    public int length;

    /**
     * offset of the range in the underlying file
     */
    public int offset;

    /**
     * Rejects a null channel or header and a negative length. A non-negative offset moves the
     * wrapped channel to the start of the range, so relative reads begin at range byte 0; a
     * negative offset is stored as zero and leaves the wrapped channel's position unchanged.
     */
    public RangeFileChannel(FileChannel channel, DioEntry header) throws IOException {
        if (channel != null && header != null) {
            this.channel = channel;
            this.header = header;
            int offset = header.getOffset();
            this.length = header.getLength();
            if (this.length < 0) {
                throw new IllegalArgumentException("The param is not illegal");
            } else {
                if (offset >= 0) {
                    this.channel.position((long) offset);
                } else {
                    offset = 0;
                }

                this.offset = offset;
            }
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * calculate real position according to offset
     */
    public final long toAbsolutePosition(long position) {
        if (position < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        // No upper bound is checked here, so with offset 200 a position of 5 maps to 205 even if 5
        // lies past the range end.
        return offset + position;
    }

    /**
     * clamp size that can read
     */
    public final long clampSize(long position, long size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative size");
        }
        // A start at or past the range end yields zero bytes; otherwise the size is cut to what
        // remains, so length 100, position 90 and size 50 give 10.
        if (position >= length) {
            return 0;
        }
        return size > length - position ? length - position : size;
    }

    /**
     * clip the buffer so it does not read past the end of the range
     * @param target buffer to clip
     * @param maxBytes current position within the range
     */
    public final void clipToRange(ByteBuffer target, long maxBytes) {
        // maxBytes is the range-relative read position, so allowedBytes is what is left of the
        // range; with length 100, maxBytes 90 and 32 free bytes in the buffer, the limit is pulled
        // in to position plus 10, while a buffer with less room is untouched.
        int remaining = target.limit() - target.position();
        long allowedBytes = length - maxBytes;
        if (remaining > allowedBytes) {
            target.limit((int) (target.position() + allowedBytes));
        }
    }

    @Override
    public FileLock lock(long position, long size, boolean shared) throws IOException {
        // A lock starting beyond the range is moved onto its last byte, so clampSize then limits
        // it to at most one byte; with an empty range the position is kept and the size becomes
        // zero.
        if (position >= length && length > 0) {
            position = length - 1;
        }
        return channel.lock(toAbsolutePosition(position), clampSize(position, size), shared);
    }

    @Override
    public int read(ByteBuffer target) throws IOException {
        // The wrapped channel's own position is the cursor, so this read advances it; subtracting
        // the offset gives the range-relative start, and -1 signals the end once it reaches
        // length.
        long start = channel.position() - offset;
        if (start < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        if (start >= length) {
            return -1;
        }
        clipToRange(target, start);
        int bytesRead = channel.read(target);
        // Only the bytes this call added are decoded, starting at the buffer position minus
        // bytesRead, so data already in the buffer is left alone.
        if (header.getConfig().encrypted) {
            ByteDecoder.decodeRange(target, target.position() - bytesRead, bytesRead);
        }
        return bytesRead;
    }

    @Override
    public long transferTo(long position, long count, WritableByteChannel target) throws IOException {
        if (position < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        if (position >= length) {
            return 0;
        }
        // For encrypted ranges the destination is wrapped so bytes leave the file raw and are
        // decoded before reaching target; the transfer starts at the absolute position, stops at
        // the range end and leaves the wrapped channel's position unchanged.
        WritableByteChannel writer = !header.getConfig().encrypted ? target : new TransformWriteChannel(count, target);
        return channel.transferTo(toAbsolutePosition(position), clampSize(position, count), writer);
    }

    @Override
    public FileLock tryLock(long position, long size, boolean shared) throws IOException {
        // Same adjustment as lock, but returns at once as the wrapped channel's tryLock does.
        if (position >= length && length > 0) {
            position = length - 1;
        }
        return channel.tryLock(toAbsolutePosition(position), clampSize(position, size), shared);
    }

    @Override
    public void implCloseChannel() throws IOException {
        // Closing this view also closes the wrapped channel, so that channel can't be read through
        // afterwards.
        channel.close();
    }

    /**
     * not supported
     */
    @Override
    public int write(ByteBuffer src) throws IOException {
        throw new NonWritableChannelException();
    }

    @Override
    public long position() throws IOException {
        // Reports the cursor relative to the range start and rejects a wrapped position that lies
        // before the offset.
        long position = channel.position();
        if (position < offset) {
            throw new IndexOutOfBoundsException("position is out of bounds");
        }
        return position - offset;
    }

    /**
     * not supported
     */
    @Override
    public FileChannel truncate(long size) throws IOException {
        throw new NonWritableChannelException();
    }

    @Override
    public long write(ByteBuffer[] srcs, int offset, int length) throws IOException {
        throw new NonWritableChannelException();
    }

    @Override
    public int write(ByteBuffer src, long position) throws IOException {
        throw new NonWritableChannelException();
    }

    @Override
    public FileChannel position(long newPosition) throws IOException {
        // Only negative positions are rejected; a position past the range end is accepted, and the
        // next relative read then returns -1.
        channel.position(toAbsolutePosition(newPosition));
        return this;
    }

    @Override
    public long read(ByteBuffer[] targets, int offset, int length) throws IOException {
        // Same bounds rule as the standard scattering read: the slice from offset to offset plus
        // length must lie within targets.
        if (offset < 0 || length < 0 || offset > targets.length - length) {
            throw new IndexOutOfBoundsException();
        }

        long lastPosition = channel.position() - this.offset;
        if (lastPosition < 0) {
            throw new IllegalArgumentException("Negative position");
        } else if (lastPosition >= this.length) {
            return -1;
        }

        // maxBytes is spent buffer by buffer: with 10 bytes left and two buffers of 8 free bytes,
        // the first keeps its limit, the second is cut to 2 and any later buffer to 0.
        long maxBytes = this.length - lastPosition;
        // Start positions are saved before reading so each buffer's newly filled bytes can be
        // located for decoding afterwards.
        int[] startPositions = new int[length];

        // clip buffers to the remaining range size
        for (int i = offset; i < offset + length; i++) {
            ByteBuffer target = targets[i];
            startPositions[i - offset] = target.position();
            long remaining = target.limit() - target.position();
            if (maxBytes >= remaining) {
                maxBytes -= remaining;
            } else {
                target.limit((int)(target.position() + maxBytes));
                maxBytes = 0;
            }
        }
        long bytesRead = channel.read(targets, offset, length);
        if (header.getConfig().encrypted) {
            for (int i = offset; i < offset + length; i++) {
                int startPosition = startPositions[i - offset];
                ByteBuffer target = targets[i];
                // Each buffer is decoded from its saved start to its new position, which covers
                // exactly what the scattering read put into it.
                ByteDecoder.decodeRange(target, startPosition, target.position() - startPosition);
            }
        }
        return bytesRead;
    }

    @Override
    public int read(ByteBuffer target, long position) throws IOException {
        if (position < 0) {
            throw new IllegalArgumentException("Negative position");
        }
        // This positional read neither uses nor moves the wrapped channel's cursor, but is checked
        // and clipped against the range like the relative read.
        if (position >= length) {
            return -1;
        }
        clipToRange(target, position);
        int n = channel.read(target, toAbsolutePosition(position));
        if (header.getConfig().encrypted) {
            ByteDecoder.decodeRange(target, target.position() - n, n); // decode bytes read
        }
        return n;
    }

    /**
     * not supported
     */
    @Override
    public void force(boolean metaData) throws IOException {
        throw new NonWritableChannelException();
    }

    @Override
    public MappedByteBuffer map(MapMode mode, long position, long size) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long size() throws IOException {
        // Size is the range length rather than the file size, so a 100-byte range inside a larger
        // file reports 100.
        return length;
    }

    /**
     * not supported
     */
    @Override
    public long transferFrom(ReadableByteChannel src, long position, long count) throws IOException {
        throw new NonWritableChannelException();
    }
}
