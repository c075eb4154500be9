package com.dianping.nvnetwork.debug;

/** What the debug panel is told with a shark connection's events. */
public final class ConnectionDebugInfo {
}
