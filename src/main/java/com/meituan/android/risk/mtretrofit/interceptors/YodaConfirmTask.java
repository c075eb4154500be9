/*
 * Runnable posted to the main-thread handler that carries an interceptor, the parsed info and a
 * listener, and there calls interceptor.confirm with them so the verification starts on that
 * thread.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import com.meituan.android.risk.mtretrofit.bean.MtsiInfo;
import com.meituan.android.yoda.YodaResponseListener;

public final class YodaConfirmTask implements Runnable {
    public final RiskResponseInterceptor interceptor;
    public final MtsiInfo info;
    public final YodaResponseListener listener;

    public YodaConfirmTask(RiskResponseInterceptor interceptor, MtsiInfo info, YodaResponseListener listener) {
        this.interceptor = interceptor;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final void run() {
        interceptor.confirm(info, listener);
    }
}
