/*
 * Base request that stores one address string and returns it both as the request URL and as its
 * string form. Subclasses pass the address up through this constructor.
 */
package com.dianping.dataservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractRequest implements DataRequest {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public String address;

    public AbstractRequest(String address) {
        Object[] args = {address};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5587171)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5587171);
            return;
        }
        // Skipped when a patch claims this constructor, which leaves address null unless the
        // dispatched code sets it.
        this.address = address;
    }

    @Override
    public final String url() {
        return address;
    }

    @Override
    public String toString() {
        return address;
    }
}
