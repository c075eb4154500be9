/*
 * Process-wide holder for supplying extra headers for a network Request.
 * MApiServiceProvider.additionalHeaders reaches it through getInstance(). The instance lives in a
 * nested holder class, so it is created when that class is first initialised. Without a patch for
 * headersFor, it returns null for every request.
 */
package com.dianping.dataservice.mapi;

import org.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class HeaderProvider {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2405378895363020393L);
    }

    public HeaderProvider() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12208179)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12208179);
        }
    }

    public static HeaderProvider getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12618994)) {
            return (HeaderProvider) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12618994);
        }
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final HeaderProvider INSTANCE = new HeaderProvider();
    }

    public final List<NameValuePair> headersFor(Request request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1999331)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1999331);
        }
        // Callers must accept null here and treat it as no extra headers.
        return null;
    }
}
