package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tunnel connections; the heartbeat task waits on the list while it is empty.
 */
public final class ConnectionPool2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final List<BaseConnection> connections = new ArrayList<>();
}
