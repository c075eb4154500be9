package com.sankuai.meituan.common.net.request;

/**
 * The fork service's name for the request listener of the net controller (RequestListeners):
 * whether control is on, and the priority a starting request gets.
 */
public final class RequestPriorityManager {

    private RequestPriorityManager() {
    }

    public static boolean isEnabled() {
        return RequestListeners.isEnabled();
    }

    /** Counts the request as started and returns its priority, or null without control. */
    public static PriorityConfig getPriorityConfig(RequestTag tag) {
        return RequestListeners.startRequest(tag);
    }
}
