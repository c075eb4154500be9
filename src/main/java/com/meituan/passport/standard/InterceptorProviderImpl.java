/*
 * Supplies the two passport interceptors, one for OkHttp chains and one for the Rx-based nvnetwork
 * chain, and reports through ConfigHelper whether the feature is switched on. Both interceptors
 * read logoutErrorCodes from here, so this list alone decides which response error codes can lead
 * to a logout.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.ConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

public class InterceptorProviderImpl implements IMTInterceptorProvider {
    /**
     * When a patch sets this redirect and it supports a method, that method returns the patch's
     * dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7456996187538499885L);
    }

    /**
     * These values are matched against the mtcp-error-code response header. A missing header gives
     * null, which never matches, so such responses take the non-logout path.
     */
    public static final List<String> logoutErrorCodes = Arrays.asList(
            "401",
            "402",
            "403",
            "404",
            "405");

    @Override
    public final Interceptor getShortInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InterceptorProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11432882)) {
            return (Interceptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11432882);
        }
        // Each call builds a fresh interceptor. The interceptor classes hold only a static field,
        // so separate instances do not carry separate state.
        return new MTShortInterceptor();
    }

    @Override
    public final RxInterceptor getLongInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InterceptorProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14530485)) {
            return (RxInterceptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14530485);
        }
        return new MTLongInterceptor();
    }

    @Override
    public final boolean isMtcpEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InterceptorProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1434857)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1434857)).booleanValue();
        }
        return ConfigHelper.isEnabled();
    }
}
