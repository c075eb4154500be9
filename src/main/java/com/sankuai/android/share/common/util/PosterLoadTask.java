package com.sankuai.android.share.common.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.MultiCallbackAdapter;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * Loads the remote poster template of a share (PosterShareHelper.posterConfig) off the main
 * thread, reports how long the poster panel took to show, then hands the share to the poster
 * callback on the main thread.
 */
public final class PosterLoadTask implements Runnable {
    public final ShareBaseBean shareBean;
    public final PosterShareHelper.PosterCallback callback;
    public final FragmentActivity activity;
    public final View anchor;

    public PosterLoadTask(ShareBaseBean shareBean, PosterShareHelper.PosterCallback callback, FragmentActivity activity, View anchor) {
        this.shareBean = shareBean;
        this.callback = callback;
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        boolean loaded = PosterShareHelper.posterConfig != null
                && ShareImageLoader.decode(PosterShareHelper.posterConfig.getUrl()) != null;
        long delta = System.currentTimeMillis() - PosterShareHelper.lastShowTime;
        PosterShareHelper.reportPosterPanelShow(shareBean, loaded, delta, loaded ? 0 : -1, loaded ? "" : "template not loaded");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    ((MultiCallbackAdapter) callback).share(shareBean);
                }
            }
        });
    }
}
