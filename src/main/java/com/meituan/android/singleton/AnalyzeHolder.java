/*
 * Lazily supplies the app-wide AnalyzeParamsAppender. getAnalyzer reads a static field of
 * AnalyzerInstanceHolder, and the JVM runs that class's static initializer only on first access.
 * That initializer builds an AnalyzeParamsWrapper around the network stack from
 * HttpClientProvider.getNetFactory(). Class initialisation runs once and is thread-safe by the
 * language rules, so no explicit locking is needed.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyzeParamsAppender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.INetFactory;

public final class AnalyzeHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 使用这样方式推迟分析器的初始化
    public static final class AnalyzerInstanceHolder {

        // 做 Robust patch 仅补丁使用的部分
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Assigned exactly once, during class initialisation.
         */
        public static AnalyzeParamsAppender analyzer;
        static {
            AnalyzeParamsAppender newAnalyzer;
            // 做 Robust patch 仅补丁使用的部分
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14403500)) {
                newAnalyzer = (AnalyzeParamsAppender) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14403500);
            } else {
                // If init has not run and no "kernel" service is registered, this is null, and the
                // wrapper holds null for good.
                final INetFactory netFactory = HttpClientProvider.getNetFactory();
                newAnalyzer = new AnalyzeParamsWrapper(netFactory);
            }
            analyzer = newAnalyzer;
        }
    }

    public static AnalyzeParamsAppender getAnalyzer() {
        // 做 Robust patch 仅补丁使用的部分
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16182816))
            return (AnalyzeParamsAppender) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16182816);

        return AnalyzerInstanceHolder.analyzer;
    }

}
