package com.sankuai.ehcore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.eh.plugins.skeleton.SkeletonHelper;
import com.sankuai.eh.plugins.skeleton.util.SkeletonConfig;
import com.sankuai.eh.plugins.skeleton.vg.SkeletonViewManager;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;

/**
 * Entry of the EH core for a web container page: wraps the page's web view for the page URL. A
 * page whose EH config has a skeleton gets it laid over the web view until the page first paints
 * (its load finishes); with no EH configuration for the page, the view is returned as it is.
 */
public final class EhWebWrapper {
    public static View wrap(Activity activity, View webView, KNBWebCompat webCompat, String pageUrl) {
        EhCore.init();
        SkeletonConfig config = SkeletonConfig.from(EhCore.pageKey(pageUrl), EhCore.pageConfig(pageUrl));
        if (config == null) {
            return webView;
        }
        FrameLayout container = new FrameLayout(activity);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SkeletonViewManager manager = new SkeletonViewManager(container, config);
        webCompat.setOnWebViewClientListener(new FirstPaintListener(webCompat.getOnWebViewClientListener(), manager));
        return container;
    }

    /** Hands the page's load events on, and removes the skeleton when the page first finishes. */
    static final class FirstPaintListener extends AbsOnWebClientListener {
        final AbsOnWebClientListener page;
        SkeletonViewManager manager;

        FirstPaintListener(AbsOnWebClientListener page, SkeletonViewManager manager) {
            this.page = page;
            this.manager = manager;
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            if (page != null) {
                page.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (page != null) {
                page.onPageFinished(url);
            }
            if (manager != null) {
                SkeletonHelper.hideSkeleton(manager, null);
                manager = null;
            }
        }
    }
}
