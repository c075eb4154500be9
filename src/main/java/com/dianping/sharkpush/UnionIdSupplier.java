/*
 * Gives PikeGlobal the union id, reading NVGlobal.unionid() afresh on every call.
 */
package com.dianping.sharkpush;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.sdk.pike.PikeGlobal;

public final class UnionIdSupplier implements PikeGlobal.InitCallback {

    @Override
    public String unionid() {
        return NVGlobal.unionid();
    }
}
