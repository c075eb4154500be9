package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.codec.decoder.Decoder;
import com.dianping.nvtunnelkit.codec.encoder.Encoder;
import com.dianping.nvtunnelkit.conn.Connection;
import com.dianping.nvtunnelkit.core.Packet;
import com.dianping.nvtunnelkit.exception.SendException;

/**
 * The codec between two stacked channels: encodes each outbound packet into a frame of the channel
 * below, and decodes each frame read there into a packet for the request handler.
 */
public abstract class MessageHandler {

    /** the channel below, which writes the frames */
    public final ExceptionListener downstream;
    public final Encoder encoder;
    public final Decoder decoder;
    public RequestHandler requestHandler;
    public DataHandler dataHandler;
    public ErrorHandler errorHandler;
    public volatile Connection connection;

    public MessageHandler(ExceptionListener downstream, Encoder encoder, Decoder decoder) {
        this.downstream = downstream;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public void setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setDataHandler(DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void onConnected(Connection connection) {
        this.connection = connection;
    }

    public void onConnectionReady(Connection connection) {
        this.connection = connection;
    }

    public void onOutbound(Object packet) {
        Connection c = connection;
        try {
            downstream.onOutbound(encoder.encode(c, packet));
        } catch (Exception e) {
            if (requestHandler != null) {
                requestHandler.onSendError(packet, new SendException(String.valueOf(e)));
            }
            return;
        }
        if (dataHandler != null) {
            dataHandler.onFrameSent(packet, c, (byte) 0);
        }
    }

    public void onInbound(Object frame) {
        Object packet;
        try {
            packet = decoder.decode(connection, frame);
        } catch (Exception e) {
            if (errorHandler != null) {
                errorHandler.onError(e);
            }
            return;
        }
        if (requestHandler != null) {
            requestHandler.onDataReceived(packet);
        }
    }

    /** The binary packet of this channel's protocol that carries the given request. */
    public abstract Packet decode(Object frame);
}
