/*
 * Signs storage requests by handing the string-to-sign built by SignInterceptor to a sign
 * provider, made from the app's MssRequestConfig and bizId, which returns the Authorization value.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.MssRequestConfig;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Request;

import java.util.List;

/**
 * Signs requests through the app's signing service (MssRequestConfig.getAuthorization).
 */
public final class ConfigRequestHandler extends SignInterceptor {
    /**
     * Created once per handler and reused for every request it signs.
     */
    public final SignUtils.SignProvider signProvider;

    public ConfigRequestHandler(String bizId, MssRequestConfig config) {
        super(bizId);
        this.signProvider = SignUtils.createSignProvider(config, bizId);
    }

    /**
     * Leaves the headers list empty, so only Date and Authorization are added to the request.
     */
    @Override
    protected String authorize(Request request, String date, List<SignHeader> headers) {
        return signProvider.get(stringToSign(request, date, headers));
    }
}
