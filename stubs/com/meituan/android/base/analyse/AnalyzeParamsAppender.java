// Stand-in for the outside Meituan base library: adds analytics parameters to a URL.
package com.meituan.android.base.analyse;

public interface AnalyzeParamsAppender {
    String appendAnalyzeParams(String url);
}
