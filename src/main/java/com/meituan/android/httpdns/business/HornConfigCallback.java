/*
 * Adapts Horn's change notification to an IConfigInit.ConfigCallback by parsing the new content
 * with ConfigInitImpl.parseConfig and forwarding the result.
 */
package com.meituan.android.httpdns.business;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.httpdns.DnsConfig;
import com.meituan.android.httpdns.IConfigInit;

public final class HornConfigCallback implements HornCallback {

    private final IConfigInit.ConfigCallback callback;

    public HornConfigCallback(IConfigInit.ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(boolean success, String content) {
        // A failed fetch or empty content delivers nothing. Content that fails to parse is still
        // forwarded, as null.
        if (success && !TextUtils.isEmpty(content)) {

            DnsConfig.DnsConfigInfo dnsConfigInfo = ConfigInitImpl.parseConfig(content);
            // A callback given as null is skipped here.
            if (this.callback != null) {
                this.callback.onConfigLoaded(dnsConfigInfo);
            }
        }
    }
}
