package com.sankuai.kga.singleton;

import com.meituan.android.base.analyse.AnalyzeParamsAppender;
import com.meituan.android.singleton.AnalyzeHolder;

/**
 * The app's analytics parameter appender; the first call creates it.
 */
public final class MeituanAnalyzerSingleton {
    public static AnalyzeParamsAppender getAnalyzerFactory() {
        return AnalyzeHolder.getAnalyzer();
    }
}
