/*
 * Rewrites outgoing web URLs for tracking. It adds a utm_campaign query parameter built from the
 * current login type when the URL lacks one. It then passes the result to the analytics appender
 * that was captured when the provider was constructed, if there is one.
 */
package com.sankuai.kga.knb.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaTagBuilder;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;

public final class AnalyzeParamsProvider implements OnAnalyzeParamsListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once in the constructor. It may be null, and appendAnalyzeParams then returns the
     * URL with only the campaign step applied.
     */
    public com.meituan.android.base.analyse.AnalyzeParamsAppender analyzer;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7681702198071424319L);
    }

    public AnalyzeParamsProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AnalyzeParamsProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2695676)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2695676);
        } else {
            this.analyzer = com.meituan.android.singleton.AnalyzeHolder.getAnalyzer();
        }
    }

    @Override
    public final String appendAnalyzeParams(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AnalyzeParamsProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5499182)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5499182);
        }
        Uri uri = Uri.parse(str);
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("utm_campaign", KgaTagBuilder.buildTag(UserCenter.getInstance(com.meituan.android.singleton.ContextHolder.getContext()).getLoginType()));
            str = builder.build().toString();
        }
        com.meituan.android.base.analyse.AnalyzeParamsAppender analyzer = this.analyzer;
        // Without an appender the campaign-tagged URL is returned as is.
        return analyzer != null ? analyzer.appendAnalyzeParams(str) : str;
    }
}
