// Stand-in for the KNB/Titans web container SDK (outside code): told of each redirect URL for analytics.
package com.sankuai.meituan.android.knb.listener;

public interface OnMGERedirectUrlListener {
    void mgeRedirectUrl(String url);
}
