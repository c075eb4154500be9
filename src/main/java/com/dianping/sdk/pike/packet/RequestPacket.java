package com.dianping.sdk.pike.packet;

/** A packet the client sends and the server answers, matched by requestId. */
public abstract class RequestPacket extends BaseSendPacket {
}
