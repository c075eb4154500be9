/*
 * Discards OAID results: both onFail and onSuccuss have empty bodies, so nothing acts on the
 * outcome.
 */
package com.sankuai.kga.init.attach;

import com.meituan.android.common.unionid.oneid.oaid.OaidCallback;

public final class OaidCallbackAdapter implements OaidCallback {
    @Override
    public final void onFail(String str) {
    }

    @Override
    public final void onSuccuss(boolean z, String str, boolean z2) {
    }
}
