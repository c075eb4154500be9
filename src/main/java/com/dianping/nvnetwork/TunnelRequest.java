package com.dianping.nvnetwork;

/** One request written into a tunnel: its command and payload, and the frame bytes once packed. */
public class TunnelRequest {
    public String id;
    public int command;
    public byte[] payload;
    public byte[] data;
}
