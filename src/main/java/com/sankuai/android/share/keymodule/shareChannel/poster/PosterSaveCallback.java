/*
 * Renders and saves the poster once ShareLauncher.prepare calls complete. It builds a PosterView
 * from the prepared config and writes the rendered view to the album. The outcome is then reported
 * three ways: to the share listener, to the channel's shared monitor and to the channel's result
 * event.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.PosterView;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.common.util.ShareLauncher;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.monitor.MonitorReporter;
import com.sankuai.android.share.util.ShareUtils;

public final class PosterSaveCallback implements ShareLauncher.PrepareCallback {
    public final PosterShareChannel channel;
    public final Context context;
    /**
     * Config prepared by PosterView.preparePosterConfig in savePoster; its bitmap and fields drive
     * the rendering.
     */
    public final PosterConfig config;
    public final ShareBaseBean bean;
    public final IShareBase.ShareType type;
    public final Activity activity;
    public final OnShareListener listener;

    public PosterSaveCallback(PosterShareChannel posterShareChannel, Context context, PosterConfig posterConfig, ShareBaseBean shareBaseBean, IShareBase.ShareType shareType, Activity activity, OnShareListener onShareListener) {
        this.channel = posterShareChannel;
        this.context = context;
        this.config = posterConfig;
        this.bean = shareBaseBean;
        this.type = shareType;
        this.activity = activity;
        this.listener = onShareListener;
    }

    @Override
    public void complete() {
        Object[] params = {this.context, this.config, this.bean, this.type, this.activity, this.listener};
        // As in the permission callback, patch dispatch goes through PosterShareChannel's redirect
        // with the channel as its target.
        ChangeQuickRedirect redirect = PosterShareChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this.channel, redirect, 2951382)) {
            PatchProxy.accessDispatch(params, this.channel, redirect, 2951382);
        } else {
            PosterView posterView = new PosterView();
            // The views are initialised before the bitmap and content are applied, and the view
            // returned by getPosterView is the one that gets saved.
            posterView.initViews(this.context, this.config);
            posterView.applyPosterImage(this.config.getPosterBitmap(), this.config);
            // The QR code carries the config's jump URL, or the share link tagged with the cid.
            posterView.bindPosterContent(this.config, true, ShareUtils.getCid(this.bean));
            // The boolean from saveToAlbum picks the branch. The monitor is read from the channel
            // at this moment, so it is the one created by the latest share call.
            if (ShareDisplayUtils.saveToAlbum(this.activity, posterView.getPosterView())) {
                ShareResultPresenter.handleShareSuccess(this.type, this.listener);
                MonitorReporter.reportSuccess(this.channel.monitor);
                this.channel.reportResult(this.context, this.bean, "success");
            } else {
                // On failure the listener gets ErrorFailedSavePoster, the monitor gets the same
                // code through reportSaveFailure, and the event carries "fail".
                ShareResultPresenter.handleShareFailed(this.type, this.listener, Constant.ErrorCode.ErrorFailedSavePoster);
                this.channel.reportSaveFailure(this.channel.monitor, this.bean);
                this.channel.reportResult(this.context, this.bean, "fail");
            }
        }
    }
}
