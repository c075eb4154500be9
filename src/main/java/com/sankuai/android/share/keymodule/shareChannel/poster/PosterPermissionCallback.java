/*
 * Handles the answer to the storage-permission request for a poster share. It carries every
 * argument of PosterShareChannel.share, so a grant leads straight to savePoster. A denial opens
 * the permission dialog, and PosterPermissionDeniedCallback receives the same arguments.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialog;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public final class PosterPermissionCallback implements IPermissionCallback {
    public final PosterShareChannel channel;
    public final ShareBaseBean bean;
    public final Context context;
    public final IShareBase.ShareType type;
    public final OnShareListener listener;
    public final Activity activity;

    public PosterPermissionCallback(PosterShareChannel posterShareChannel, ShareBaseBean shareBaseBean, Context context, IShareBase.ShareType shareType, OnShareListener onShareListener, Activity activity) {
        this.channel = posterShareChannel;
        this.bean = shareBaseBean;
        this.context = context;
        this.type = shareType;
        this.listener = onShareListener;
        this.activity = activity;
    }

    @Override
    public void onResult(String permission, int result) {
        // Patch dispatch uses the channel's redirect field with the channel as its target, so a
        // patch installed for PosterShareChannel also replaces this result handling.
        Object[] params = {this.bean, this.context, this.type, this.listener, this.activity, permission, result};
        ChangeQuickRedirect redirect = PosterShareChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this.channel, redirect, 2613922)) {
            PatchProxy.accessDispatch(params, this.channel, redirect, 2613922);
        } else if (result > 0) {
            // A positive result means the storage permission was granted
            this.channel.savePoster(this.bean, this.context, this.type, this.listener, this.activity);
        } else {
            // A result of zero or below shows the dialog through the activity's fragment manager,
            // so the stored activity has to be non-null at this point.
            PermissionDialog.show(this.activity.getFragmentManager(), new PosterPermissionDeniedCallback(this.channel, this.bean, this.context, this.type, this.listener, this.activity));
        }
    }
}
