package com.dianping.nvnetwork.tunnel.protocol;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;

import java.io.IOException;
import java.util.Arrays;

/**
 * Frames of the tunnel protocol: one byte type flag, one byte zip marker, one byte secure marker,
 * then the body. The session cipher belongs to the tunnel server's handshake, which is not part of
 * this build, so the body travels as it is.
 */
public class SecureProtocol {

    public enum DataPacketType {
        PIKE_BINARY_UP(71), PIKE_BINARY_DOWN(72);

        private final int type;

        DataPacketType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public byte[] encode(SecureProtocolData data) {
        byte[] source = data.source == null ? new byte[0] : data.source;
        byte[] frame = new byte[source.length + 3];
        frame[0] = (byte) data.flag;
        frame[1] = (byte) data.zip;
        frame[2] = (byte) (data.isSecure ? 1 : 0);
        System.arraycopy(source, 0, frame, 3, source.length);
        return frame;
    }

    public SecureProtocolData decode(byte[] frame) throws IOException {
        if (frame == null || frame.length < 3) {
            throw new IOException("bad frame");
        }
        SecureProtocolData data = new SecureProtocolData();
        data.flag = frame[0];
        data.zip = frame[1];
        data.isSecure = frame[2] == 1;
        data.source = Arrays.copyOfRange(frame, 3, frame.length);
        return data;
    }
}
