/*
 * A Runnable that first initializes PikeGlobal with NVGlobal's context, app id and a union-id
 * supplier, then initializes SharkPushManager with the union id.
 */
package com.dianping.sharkpush;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.sdk.pike.PikeGlobal;

public final class SharkPushStarter implements Runnable {

    @Override
    public void run() {
        PikeGlobal.init(NVGlobal.context(), NVGlobal.appId(), new UnionIdSupplier());
        SharkPushManager.init(NVGlobal.unionid());
    }
}
