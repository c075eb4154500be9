/*
 * Converts control packets to and from bytes laid out as two big-endian ints (type, then header
 * length), the header bytes, and the payload up to the end. encode builds that array, and decode
 * reads it back, rejecting input that is too short or has a bad header length.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.packet.ControlPacket;

import java.nio.ByteBuffer;

/**
 * Wire form of a control packet: 4-byte type, 4-byte header length, header bytes, then the JSON
 * payload.
 */
public final class PacketCodecUtil {
    private PacketCodecUtil() {
    }

    public static byte[] encode(ControlPacket packet) {
        return encode(packet.type, packet.header, packet.payload);
    }

    public static byte[] encode(int type, byte[] payload) {
        return encode(type, null, payload);
    }

    public static byte[] encode(int type, byte[] header, byte[] payload) {
        // A null header or payload is written as zero bytes, so encode(type, null, null) gives
        // just the 8-byte prefix.
        byte[] h = header == null ? new byte[0] : header;
        byte[] p = payload == null ? new byte[0] : payload;
        ByteBuffer buffer = ByteBuffer.allocate(8 + h.length + p.length);
        buffer.putInt(type).putInt(h.length).put(h).put(p);
        return buffer.array();
    }

    /** Null when the bytes are not a control packet. */
    public static ControlPacket decode(byte[] data) {
        if (data == null || data.length < 8) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        ControlPacket packet = new ControlPacket();
        packet.type = buffer.getInt();
        // command gets the same int as type, because the byte form has no separate command field.
        packet.command = packet.type;
        int headerLength = buffer.getInt();
        // This check protects the header allocation: a negative length, or one past the end,
        // returns null. For example, 12 bytes with a header length of 5 leave only 4 bytes, so
        // decode fails.
        if (headerLength < 0 || headerLength > buffer.remaining()) {
            return null;
        }
        packet.header = new byte[headerLength];
        buffer.get(packet.header);
        packet.payload = new byte[buffer.remaining()];
        buffer.get(packet.payload);
        packet.encodedData = data;
        return packet;
    }
}
