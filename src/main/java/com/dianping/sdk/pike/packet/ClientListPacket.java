/*
 * Packet with command number 45. It carries client entries grouped by string key under the JSON
 * key "cs", and each key maps to a list of ClientInfo.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public final class ClientListPacket extends BaseSendPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8366646221906749750L);
    }

    @Override
    public final int command() {
        return 45;
    }

    @SerializedName("cs")
    @Expose
    public Map<String, List<ClientInfo>> clientInfoMap;
}
