/*
 * MApiRequest subclass that carries an on/off flag, a list of names and an optional
 * RequestInterceptor. The constructor builds interceptorWrapper, an interceptor that looks up the
 * InterceptorManager singleton on each call. It then passes the incoming Request, together with
 * whatever interceptor is set at that moment, to InterceptorUtils.process, unless a patch handles
 * either step. The wrapper reads the field on every call, so setInterceptor takes effect for later
 * intercepts without rebuilding the wrapper that getInterceptorWrapper exposes.
 */
package com.dianping.dataservice.mapi;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.utils.InterceptorUtils;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MApiRequestBuilder<T> extends MApiRequest<T> {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enabled;
    public ArrayList<String> names;
    public RequestInterceptor interceptor;
    public RequestInterceptor interceptorWrapper;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7851343358460593031L);
    }

    public MApiRequestBuilder(String url, String httpMethod, InputStream body, CacheType cacheType, List<NameValuePair> headerList, long timeoutMillis) {
        super(url, httpMethod, body, cacheType, headerList, timeoutMillis);
        Object[] args = {url, httpMethod, body, cacheType, new Byte((byte) 0), new Integer(0), headerList, new Long(timeoutMillis), null};
        // When patched, these defaults are skipped and interceptorWrapper and names stay null
        // unless the dispatched code sets them.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6759543)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6759543);
        } else {
            enabled = true;
            interceptor = null;
            // Starts empty, and this class itself never adds to it. getNames exposes it only as a
            // read-only view.
            names = new ArrayList<>();

            interceptorWrapper = new RequestInterceptor() {

                @Override
                public final Request intercept(Request request) {
                    Object[] instanceArgs = new Object[0];
                    InterceptorManager manager;
                    // The manager comes from a patch for this id if one is present, otherwise from
                    // InterceptorManager.Holder.
                    if (PatchProxy.isSupport(instanceArgs, null, InterceptorManager.changeQuickRedirect, 7643468)) {
                        manager = (InterceptorManager) PatchProxy.accessDispatch(instanceArgs, null, InterceptorManager.changeQuickRedirect, 7643468);
                    } else {
                        manager = InterceptorManager.Holder.INSTANCE;
                    }
                    // Read at call time, so it is null if setInterceptor was never called or was
                    // last given null.
                    RequestInterceptor current = MApiRequestBuilder.this.interceptor;
                    Object[] processArgs = {request, current};
                    // The manager object is used only by the patch dispatch. Without a patch, the
                    // static InterceptorUtils.process produces the returned Request.
                    return PatchProxy.isSupport(processArgs, manager, InterceptorManager.changeQuickRedirect, 6053655)
                            ? (Request) PatchProxy.accessDispatch(processArgs, manager, InterceptorManager.changeQuickRedirect, 6053655)
                            : InterceptorUtils.process(request, current);
                }

            };
        }
        // These later lookups run after the defaults and do not return, so any patch here runs in
        // addition to them.
        Object[] argsWithoutCount = {url, httpMethod, body, cacheType, new Byte((byte) 0), headerList, new Long(timeoutMillis), null};
        if (PatchProxy.isSupport(argsWithoutCount, this, changeQuickRedirect, 8341853)) {
            PatchProxy.accessDispatch(argsWithoutCount, this, changeQuickRedirect, 8341853);
        }
        Object[] baseArgs = {url, httpMethod, body, cacheType, new Byte((byte) 0), headerList, new Long(timeoutMillis)};
        if (PatchProxy.isSupport(baseArgs, this, changeQuickRedirect, 4444479)) {
            PatchProxy.accessDispatch(baseArgs, this, changeQuickRedirect, 4444479);
        }
    }

    public final List<String> getNames() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4530323)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4530323);
        }
        // A read-only view, not a copy, so later additions to names show through it.
        return Collections.unmodifiableList(names);
    }

    public final RequestInterceptor getInterceptorWrapper() {
        return interceptorWrapper;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        // Only stored here. Within this class, isEnabled is its only reader.
        this.enabled = enabled;
    }

    public final void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public interface RequestInterceptor {
        Request intercept(Request request);
    }

}
