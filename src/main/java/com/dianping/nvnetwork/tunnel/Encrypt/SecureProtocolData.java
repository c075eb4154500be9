package com.dianping.nvnetwork.tunnel.Encrypt;

/** A frame of the secure tunnel protocol: its type flag, zip marker (5 gzip, -1 none) and bytes. */
public class SecureProtocolData {
    public int flag;
    public boolean isSecure;
    public int zip = -1;
    public byte[] source;
}
