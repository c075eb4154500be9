package com.dianping.nvnetwork.tnold;

import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;

/** A tunnel that frames its data with the secure tunnel protocol. */
public abstract class SecureTunnel {
    public final SecureProtocol secureProtocol = new SecureProtocol();
}
