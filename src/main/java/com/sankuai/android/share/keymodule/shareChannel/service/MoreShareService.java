/*
 * Opens the system chooser with a plain-text send intent. Its text is built the same way as the
 * copy channel's: the content (or else the title), then the link after a space.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;

/** More channel: the system share chooser with the share text and link. */
public class MoreShareService extends ShareChannelBase {
    @Override
    public void share(Context context, IShareBase.ShareType shareType, ShareBaseBean bean, OnShareListener listener) {
        String text = TextUtils.isEmpty(bean.getContent()) ? bean.getTitle() : bean.getContent();
        if (!TextUtils.isEmpty(bean.getUrl())) {
            text = TextUtils.isEmpty(text) ? bean.getUrl() : text + " " + bean.getUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, bean.getTitle());
        // The new-task flag lets the chooser start from a context that is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
            // Success is reported as soon as the chooser starts, before the user picks an app.
            ShareResultPresenter.handleShareSuccess(shareType, listener);
        } catch (RuntimeException e) {
            ShareResultPresenter.handleShareFailed(shareType, listener, null);
        }
    }
}
