/*
 * Result reply with command code 16 that reads the inherited status against three constants to
 * choose between retrying and success.
 */
package com.dianping.sdk.pike.packet;

public class ResultStatusBean extends PikePacket {
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static final int CACHED = 2;  // 请求缓存

    @Override
    public int command() {
        return 16;
    }

    /**
     * Only FAIL asks for a retry and CACHED counts as success, so a status outside 0 to 2 is
     * neither retried nor ok.
     */
    @Override
    public boolean isNeedRetry() {
        return status == FAIL;
    }

    @Override
    public boolean isStatusOk() {
        return status == SUCCESS || status == CACHED;
    }
}
