/*
 * Packet with command number 28 that reads the inherited status field in two ways: whether to
 * retry, and whether the result is acceptable.
 */
package com.dianping.sdk.pike.packet;

import com.meituan.robust.ChangeQuickRedirect;

public final class RetryResponse extends PikePacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3416683028144598438L);
    }

    @Override
    public int command() {
        return 28;
    }

    /**
     * status 为 -1 时需要重试
     */
    @Override
    public boolean isNeedRetry() {
        return status == -1;
    }

    @Override
    public boolean isStatusOk() {
        // Both 0 and 1 count as success. Any other value except -1 is neither success nor a retry.
        return status == 0 || status == 1;
    }
}
