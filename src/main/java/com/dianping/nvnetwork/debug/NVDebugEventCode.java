/*
 * Integer codes for debug-panel events, passed to NVDebugEventDispatcher and counted per code by
 * DebugEventReporter; codes 1 to 4 cover shark requests and their outcome, and 5 to 7 cover
 * connections.
 */
package com.dianping.nvnetwork.debug;

/**
 * Events of the network SDK's debug panel.
 */
public final class NVDebugEventCode {

    private NVDebugEventCode() {
    }

    public static final int NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD = 1;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD = 2;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_SUCCEEDED_COUNT_ADD = 3;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_FAILED_COUNT_ADD = 4;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_ADDED = 5;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_REMOVED = 6;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_INFO_CHANGE = 7;
}
