/*
 * Adapts the network stack to AnalyzeParamsAppender by forwarding appendAnalyzeParams to the
 * INetFactory given at construction. Its patch check reads AnalyzeHolder.AnalyzerInstanceHolder's
 * hook, so the first call also initialises that holder if nothing has yet.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyzeParamsAppender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.INetFactory;

public final class AnalyzeParamsWrapper implements AnalyzeParamsAppender {
    public final INetFactory netFactory;

    public AnalyzeParamsWrapper(INetFactory netFactory) {
        this.netFactory = netFactory;
    }

    @Override
    public final String appendAnalyzeParams(String url) {
        INetFactory netFactory = this.netFactory;
        Object[] objArr = { netFactory, url };
        ChangeQuickRedirect changeQuickRedirect2 = AnalyzeHolder.AnalyzerInstanceHolder.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10297333)
                ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10297333)
                : netFactory.appendAnalyzeParams(url);
    }
}
