// Stand-in for the KNB/Titans web container SDK (outside code): told when the page's web view cannot be created.
package com.sankuai.meituan.android.knb.listener;

import android.app.Activity;

public interface OnWebViewInitFailedListener {
    void onWebViewInitFailed(Activity activity, Throwable error);
}
