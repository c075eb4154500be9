/*
 * Stacks one tunnel layer over a downstream TunnelChannel. attachChannel links the two: it records
 * the downstream, registers this layer as its upstream, event listener and state listener, and
 * builds a BinaryTunnelDecoder that reports back to this layer as its request, data and error
 * handler. Lifecycle and status calls go straight down to the downstream channel. Callbacks coming
 * up are relayed to whichever handler fields are set, and each relay is skipped when its field is
 * null.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvnetwork.tnold.TunnelConnection;
import com.dianping.nvtunnelkit.codec.decoder.Decoder;
import com.dianping.nvtunnelkit.codec.encoder.Encoder;
import com.dianping.nvtunnelkit.conn.Connection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.core.Packet;
import com.dianping.nvtunnelkit.core.Session;
import com.dianping.nvtunnelkit.exception.SendException;

import java.net.SocketAddress;

/**
 * A channel stacked on a downstream {@link TunnelChannel} that forwards its callbacks to the registered handlers.
 */
public abstract class AbstractTunnelChannel<C extends TunnelConnection, S, R, S2 extends Packet<? super S2>, R2>
        implements TunnelChannel<C, S, R>, Encoder<C, S, S2>, Decoder<C, R2, R> {

    public interface ProtocolMapper<S2, S> {
    }

    /**
     * Unset until attachChannel runs. The delegating methods below use it without a null check, so
     * attachChannel must come before start, close, flush or any status query, or those calls throw
     * NullPointerException.
     */
    public TunnelChannel<C, ? super S2, R2> downstream;

    public ConnectionFactory<C> connectionFactory;

    public EventListener<C> eventListener;

    public StateListener stateListener;

    public RequestHandler<C, S> requestHandler;

    public ErrorHandler<C, S, R> errorHandler;

    public DataHandler<C, S> dataHandler;

    /**
     * Created by attachChannel. While it is null, inbound, outbound, connected and
     * connection-ready events are dropped instead of being passed to the codec.
     */
    public BinaryTunnelDecoder codecHandler;

    /**
     * The channel must also implement ChannelLink; otherwise the cast throws ClassCastException
     * after downstream has already been assigned.
     */
    public final void attachChannel(TunnelChannel<C, ? super S2, R2> channel, ProtocolMapper<S2, S> protocolMapper) {
        downstream = channel;
        ((ChannelLink) channel).setUpstream(this);
        channel.setEventListener(this);
        channel.setStateListener(this);
        // The downstream channel is passed in as the decoder's exception listener, and this layer
        // is passed in as both encoder and decoder.
        codecHandler = new BinaryTunnelDecoder(channel, this, this, protocolMapper);
        codecHandler.setRequestHandler(this);
        codecHandler.setDataHandler(this);
        codecHandler.setErrorHandler(this);
    }

    @Override
    public void close() {
        downstream.close();
    }

    @Override
    public void start() {
        downstream.start();
    }

    @Override
    public final boolean isConnected() {
        return downstream.isConnected();
    }

    @Override
    public final boolean isClosed() {
        return downstream.isClosed();
    }

    @Override
    public final void flush() {
        downstream.flush();
    }

    @Override
    public final TunnelOptions getStatus() {
        return downstream.getStatus();
    }

    @Override
    public final Session<C> getSession() {
        return downstream.getSession();
    }

    @Override
    public final void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The codec handler is told about the connection before the registered event listener is.
     */
    @Override
    public void onConnected(C connection) {
        if (codecHandler != null) {
            codecHandler.onConnected(connection);
        }
        if (eventListener != null) {
            eventListener.onConnected(connection);
        }
    }

    @Override
    public void onChannelOpen(C connection) {
        if (eventListener != null) {
            eventListener.onChannelOpen(connection);
        }

    }

    @Override
    public void onChannelError(C connection, Throwable throwable) {
        if (eventListener != null) {
            eventListener.onChannelError(connection, throwable);
        }
    }

    @Override
    public final void flushChannel(C connection) {
        downstream.flushChannel(connection);
    }

    @Override
    public void onWriteDone(R frame, C connection, int packet) {
        if (errorHandler != null) {
            errorHandler.onWriteDone(frame, connection, packet);
        }
    }

    @Override
    public final void onSendError(Object packet, SendException e) {
        if (requestHandler != null) {
            // Casting to the type variable S is unchecked and verifies nothing here. A value of
            // the wrong type fails only where the handler actually uses it as S.
            requestHandler.onSendError((S) packet, e);
        }
    }

    @Override
    public void onWriteError(Object frame, SendException e) {
        if (errorHandler != null) {
            errorHandler.onWriteError((S) frame, e);
        }
    }

    @Override
    public final void onInbound(Object packet) {
        if (codecHandler != null) {
            codecHandler.onInbound(packet);
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        if (requestHandler != null) {
            requestHandler.onFailure(error);
        }
    }

    @Override
    public void onError(Throwable cause) {
        if (errorHandler != null) {
            errorHandler.onError(cause);
        }
    }

    @Override
    public void onFrameReceived(S packet, C connection, long frameId, int payloadSize, byte flag) {
        if (dataHandler != null) {
            dataHandler.onFrameReceived(packet, connection, frameId, payloadSize, flag);
        }
    }

    @Override
    public void onFrameSent(S packet, C connection, byte flag) {
        if (dataHandler != null) {
            dataHandler.onFrameSent(packet, connection, flag);
        }
    }

    @Override
    public void onDataReceived(Object packet) {
        if (requestHandler != null) {
            requestHandler.onDataReceived((S) packet);
        }
    }

    @Override
    public final void dispatchRead(Object packet, Object context) {
        if (requestHandler != null) {
            requestHandler.dispatchRead((S) packet, (C) context);
        }
    }

    @Override
    public void onMessage(S packet, C connection) {
        if (requestHandler != null) {
            requestHandler.onMessage(packet, connection);
        }
    }

    @Override
    public void onOutbound(S packet) {
        if (codecHandler != null) {
            codecHandler.onOutbound(packet);
        }
    }

    @Override
    public C createConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        // With no connection factory set, this returns null, so callers must cope with a missing
        // connection.
        return connectionFactory != null ? connectionFactory.createConnection(connectionConfig, socketAddress) : null;
    }

    @Override
    public final void onConnectionReady(Connection connection) {
        if (codecHandler != null) {
            // The connection is cast to C without a check before it is handed to the codec
            // handler.
            codecHandler.onConnectionReady((C) connection);
        }
    }

    @Override
    public void onStateChanged(boolean isAvailable) {
        if (stateListener != null) {
            stateListener.onStateChanged(isAvailable);
        }
    }

    @Override
    public C resolveConnection(S packet) {
        return requestHandler != null ? requestHandler.resolveConnection(packet) : null;
    }

    @Override
    public boolean canHandle(S packet, C context) {
        // Returns false instead of throwing when no request handler is registered.
        return requestHandler != null && requestHandler.canHandle(packet, context);
    }

    /**
     * Walks down the stacked channels and returns the innermost one if it is a {@link TerminalHandler}.
     */
    public final TerminalHandler<C> findTerminal() {
        // The walk follows downstream fields. For example, with A over B over T, where A and B
        // extend this class and T does not, the loop steps from A to B to T and stops at T. T is
        // returned only if it is a TerminalHandler; otherwise the result is null. A null
        // downstream also gives null, because instanceof fails on null.
        TunnelChannel channel = downstream;
        while (channel instanceof AbstractTunnelChannel) {
            channel = ((AbstractTunnelChannel) channel).downstream;
        }

        return channel instanceof TerminalHandler ? (TerminalHandler<C>) channel : null;
    }
}
