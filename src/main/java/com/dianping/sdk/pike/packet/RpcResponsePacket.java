/*
 * Gives the fields inherited from BaseRpcPacket the command number 40 and adds nothing else.
 */
package com.dianping.sdk.pike.packet;

import com.meituan.robust.ChangeQuickRedirect;

public final class RpcResponsePacket extends BaseRpcPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7839107031433723995L);
    }

    @Override
    public int command() {
        return 40;
    }
}
