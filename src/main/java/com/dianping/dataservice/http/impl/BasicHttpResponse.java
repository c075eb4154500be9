/*
 * HTTP response result. SimpleResult carries the payload value and an extra object, and this class
 * adds the status code and response headers served by the HttpResponseSpec accessors.
 */
package com.dianping.dataservice.http.impl;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.http.HttpResponseSpec;
import com.dianping.dataservice.impl.SimpleResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BasicHttpResponse extends SimpleResult implements HttpResponseSpec {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;

    public List<NameValuePair> headerList;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4223360973219247799L);
    }

    public BasicHttpResponse(int code, Object value, List<NameValuePair> headerList, Object extra) {
        super(value, extra);
        Object[] args = {new Integer(code), value, headerList, extra};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8505429)) {
            // If a patch claims this constructor, code and headerList stay 0 and null unless the
            // dispatched code sets them. value and extra are already stored by super.
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8505429);
            return;
        }
        this.code = code;
        this.headerList = headerList;
    }

    //------------------------------------- HttpResponseSpec Interface Implement
    @Override
    public final int statusCode() {
        return code;
    }

    @Override
    public final List<NameValuePair> headers() {
        return headerList;
    }
    //------------------------------------- HttpResponseSpec Interface Implement
}
