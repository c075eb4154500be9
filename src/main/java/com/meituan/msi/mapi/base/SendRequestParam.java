/*
 * Holds the parameters of a send-request call as public fields. The annotations mark url as
 * required and limit cacheType and method to the listed values. The constructor presets defaults:
 * failover and signing on, no caching, GET, and a timeout of 25.
 */
package com.meituan.msi.mapi.base;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class SendRequestParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String url;
    @MsiParamChecker(in = {"disabled", "normal", "persistent", "critical", "daily"})
    public String cacheType;
    public boolean failOver;
    public boolean signature;
    @MsiParamChecker(in = {"get", "post"})
    public String method;
    public Object params;
    public Object headers;
    public int timeout;
    public Object body;

    static {
        PaladinReporter.reportId(3239214353968466988L);
    }

    public SendRequestParam() {
        // Robust hotfix dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = SendRequestParam.changeQuickRedirect;
        // When a patch takes over the constructor, it returns here before the defaults below are
        // set. The fields then keep Java's zero values: null strings, false flags and a timeout of
        // 0.
        if (PatchProxy.isSupport(args, this, redirect, 11084772)) {
            PatchProxy.accessDispatch(args, this, redirect, 11084772);
            return;
        }
        // failOver and signature start as true, so a caller has to set them to false explicitly to
        // turn them off.
        failOver = true;
        // These defaults are the first value in each annotation's allowed list, so a freshly built
        // object already passes the in-list checks.
        cacheType = "disabled";
        method = "get";
        timeout = 25;
        signature = true;
    }
}
