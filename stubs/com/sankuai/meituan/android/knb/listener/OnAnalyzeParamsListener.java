// Stand-in for the KNB/Titans web container SDK (outside code): adds the app's analytics parameters to a page URL before it loads.
package com.sankuai.meituan.android.knb.listener;

public interface OnAnalyzeParamsListener {
    String appendAnalyzeParams(String url);
}
