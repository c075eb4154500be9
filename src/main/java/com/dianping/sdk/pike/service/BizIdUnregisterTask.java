/*
 * When run, removes one bizId from the client's bizId store map; an absent bizId leaves the map as
 * it was.
 */
package com.dianping.sdk.pike.service;

public final class BizIdUnregisterTask implements Runnable {
    private final RawClient client;
    private final String bizId;

    public BizIdUnregisterTask(RawClient client, String bizId) {
        this.client = client;
        this.bizId = bizId;
    }

    @Override
    public final void run() {
        this.client.bizIdStore.bizIdMap.remove(this.bizId);
    }
}
