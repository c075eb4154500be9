package com.dianping.sdk.pike.packet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * One frame of the Pike control channel: the packet type (its command) and its JSON payload, with
 * the sending client's id; encodedData holds the wire bytes once PacketCodecUtil has encoded it.
 */
public final class ControlPacket {
    public int type;
    public int command;
    public String clientId;
    public byte[] header;
    public byte[] payload;
    public byte[] encodedData;

    public ControlPacket() {
    }

    public ControlPacket(String clientId, BasePacket basePacket) {
        this.clientId = clientId;
        this.type = basePacket.command();
        this.command = type;
        this.header = basePacket.getCustomHeader();
        String data = basePacket.data();
        if (basePacket instanceof BaseSendPacket) {
            // the answer is matched to the request by "r"
            JsonObject json = new JsonParser().parse(data).getAsJsonObject();
            if (!json.has("r")) {
                json.addProperty("r", ((BaseSendPacket) basePacket).requestId);
                data = json.toString();
            }
        }
        this.payload = data.getBytes(Charset.forName("UTF-8"));
    }

    public String payloadString() {
        return payload == null ? "" : new String(payload, Charset.forName("UTF-8"));
    }
}
