/*
 * Marks page-load steps on the LinkManager link recorder as the web client reports them. Each
 * callback records a "+" step and then a "-" step back to back with nothing between them, so the
 * two carry almost the same time. The URL and favicon arguments are ignored.
 */
package com.sankuai.kga.knb;

import android.graphics.Bitmap;

import com.sankuai.kga.perf.betterlink.LinkManager;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

public final class PageTimingWebClientListener extends AbsOnWebClientListener {
    @Override
    public final void onPageFinished(String str) {
        LinkManager.instance.getLinkRecorder().recordStepAtNow("com.sankuai.kga.knb.UXActivityDelegate.AbsOnWebClientListener_onPageFinished+");
        LinkManager.instance.getLinkRecorder().recordStepAtNow("com.sankuai.kga.knb.UXActivityDelegate.AbsOnWebClientListener_onPageFinished-");
    }

    @Override
    public final void onPageStarted(String str, Bitmap bitmap) {
        LinkManager.instance.getLinkRecorder().recordStepAtNow("com.sankuai.kga.knb.UXActivityDelegate.AbsOnWebClientListener_onPageStarted+");
        LinkManager.instance.getLinkRecorder().recordStepAtNow("com.sankuai.kga.knb.UXActivityDelegate.AbsOnWebClientListener_onPageStarted-");
    }
}
