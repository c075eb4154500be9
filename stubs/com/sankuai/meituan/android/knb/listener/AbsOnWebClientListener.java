// Stand-in for the KNB/Titans web container SDK (outside code): page load events of the web view.
package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;

public abstract class AbsOnWebClientListener {
    public void onPageStarted(String url, Bitmap favicon) {
    }

    public void onPageFinished(String url) {
    }
}
