package com.sankuai.meituan.kernel.net.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Handler of the responses that come back through the nvnetwork tunnel; tunnelSource names the
 * tunnel that carried them (added to the response headers by MultiCallbackAdapter).
 */
public class TunnelResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tunnelSource;

    public TunnelResponseHandler(String tunnelSource) {
        this.tunnelSource = tunnelSource;
    }
}
