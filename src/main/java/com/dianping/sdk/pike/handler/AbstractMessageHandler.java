/*
 * Turns the server's control packets of one reply class into outcomes for the record that was
 * waiting for them. onReceive drives the flow: parseReply decodes the JSON payload, a null record
 * means a pushed packet that only goes to dispatch, and otherwise the reply's status picks
 * onSuccess or onFailure. Both paths fill in the record, call finish, post the outcome to the
 * record's listener through MainThreadExecutor, and then tell the packet handler. onSendError
 * takes the failure path with code -64.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.packet.ControlPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.MainThreadExecutor;
import com.dianping.sdk.pike.service.PacketSendRecord;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.GsonUtils;

/**
 * Parses a packet of its reply class, answers the record that waited for it (success when the
 * packet's status is ok, else the handler's code) and hands the packet on to its packet handler.
 */
public class AbstractMessageHandler<R extends Packet> implements MessageHandler<R> {
    public final RawClient client;
    public final Class<R> replyClass;
    public final String name;
    public final int code;
    /**
     * The constructor does not set this, so getType returns 0 until a caller assigns it.
     */
    public int type;
    public MessageHandler.PacketHandler<R> packetHandler;

    public AbstractMessageHandler(RawClient client, Class<R> replyClass, String name, int code) {
        this.client = client;
        this.replyClass = replyClass;
        this.name = name;
        this.code = code;
    }

    public void setPacketHandler(MessageHandler.PacketHandler<R> packetHandler) {
        this.packetHandler = packetHandler;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Class<R> getReplyClass() {
        return replyClass;
    }

    /** The packet's payload as R; null when it is not one. */
    public R parse(ControlPacket controlPacket) {
        if (controlPacket == null) {
            return null;
        }
        try {
            // The raw payload text is kept on the packet so onSuccess can hand it to the listener
            // unchanged; a payload that fails to decode throws and ends up as null below.
            R packet = GsonUtils.fromJson(controlPacket.payloadString(), replyClass);
            if (packet != null) {
                packet.setDataCache(controlPacket.payloadString());
            }
            return packet;
        } catch (RuntimeException e) {
            PikeLog.d("MessageHandler", "parse " + replyClass.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    public R parseReply(ControlPacket controlPacket) {
        return parse(controlPacket);
    }

    /** Hands a packet the server pushed to the packet handler. */
    public void dispatch(R packet) {
        // Read once into a local so the null check and the call use the same handler.
        MessageHandler.PacketHandler<R> handler = packetHandler;
        if (handler != null) {
            handler.onReceive(packet);
        }
    }

    public String describe(PacketSendRecord record) {
        if (record != null && record.sendListener != null) {
            return record.sendListener.monitorCommand();
        }
        return replyClass.getSimpleName();
    }

    /** The failure code of a record when the handler has none of its own. */
    public int retryCode(PacketSendRecord record) {
        // Example: errorCode 12 gives 12; a null record or errorCode 0 gives -65.
        return record != null && record.errorCode != 0 ? record.errorCode : -65;
    }

    @Override
    public void onReceive(PacketSendRecord record, ControlPacket controlPacket) {
        R reply = parseReply(controlPacket);
        // A null or empty name falls back to describe: the send listener's monitorCommand, else
        // the reply class's simple name.
        String description = name == null || name.isEmpty() ? describe(record) : name;
        // With no record the packet was pushed; a parseable one goes to dispatch and an
        // unparseable one is dropped with no failure callback.
        if (record == null) {
            if (reply != null) {
                dispatch(reply);
            }
            return;
        }
        if (reply != null && reply.isStatusOk()) {
            onSuccess(record, reply, description + " success.");
        } else {
            // A handler built with code -65 reports the record's own error code through retryCode;
            // any other handler code is reported as is. A reply that failed to parse also lands
            // here.
            onFailure(record, code == -65 ? retryCode(record) : code, description + " failed, reason: server status err.");
        }
    }

    public void onSuccess(PacketSendRecord record, R reply, String message) {
        if (record != null) {
            record.sendSuccess = true;
            record.packet = reply;
            record.finish();
            // The listener gets the raw payload text when there is a reply, else the success
            // message.
            MainThreadExecutor.getInstance().postSuccess(record.listener, reply != null ? reply.getDataCache() : message);
        }
        MessageHandler.PacketHandler<R> handler = packetHandler;
        if (handler != null) {
            handler.onReceive(reply);
        }
    }

    public void onFailure(PacketSendRecord record, int failCode, String message) {
        if (record != null) {
            record.sendSuccess = false;
            record.failCode = failCode;
            record.errorMessage = message;
            record.finish();
            MainThreadExecutor.getInstance().postFailure(record.listener, failCode, message);
        }
        MessageHandler.PacketHandler<R> handler = packetHandler;
        if (handler != null) {
            handler.onFailure(failCode);
        }
    }

    @Override
    public void onSendError(PacketSendRecord record, SendException e) {
        // -64 marks a record that could not be sent at all; a null exception gets the text "send
        // error".
        onFailure(record, -64, describe(record) + " failed, reason: " + (e == null ? "send error" : e.getMessage()));
    }
}
