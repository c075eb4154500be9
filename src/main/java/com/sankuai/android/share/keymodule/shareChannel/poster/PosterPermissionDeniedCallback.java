/*
 * Reacts to the permission dialog shown after a storage denial: confirming goes on to the save,
 * and closing ends the share as a permission failure.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialog;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.monitor.MonitorReporter;

public final class PosterPermissionDeniedCallback implements PermissionDialog.Callback {
    public final PosterShareChannel channel;
    public final ShareBaseBean bean;
    public final Context context;
    public final IShareBase.ShareType type;
    public final OnShareListener listener;
    public final Activity activity;

    public PosterPermissionDeniedCallback(PosterShareChannel posterShareChannel, ShareBaseBean shareBaseBean, Context context, IShareBase.ShareType shareType, OnShareListener onShareListener, Activity activity) {
        this.channel = posterShareChannel;
        this.bean = shareBaseBean;
        this.context = context;
        this.type = shareType;
        this.listener = onShareListener;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Goes straight to savePoster with the stored arguments; no new permission request is made
        // here, and savePoster reports success or failure itself.
        this.channel.savePoster(this.bean, this.context, this.type, this.listener, this.activity);
    }

    @Override
    public void close() {
        // When the share started from the panel, the listener is not told of the failure here; in
        // both cases the monitor still gets the permission-failure code and message.
        if (!this.bean.fromPanel) {
            ShareResultPresenter.handleShareFailed(this.type, this.listener, Constant.ErrorCode.FailedApplyPermission);
        }
        MonitorReporter.reportPermissionFailed(this.channel.monitor, Constant.ErrorCode.FailedApplyPermission.code, Constant.ErrorCode.FailedApplyPermission.message);
    }
}
