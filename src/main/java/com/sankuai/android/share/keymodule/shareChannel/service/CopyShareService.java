/*
 * Copies a share's text to the clipboard and reports the outcome at once. The text is the content
 * (or the title when the content is empty) joined to the link with a space. A success name is then
 * cached and the listener is told the share succeeded.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.ShareNameCache;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.sankuai.kga.R;

/** Copy channel: the share text and link go to the clipboard. */
public class CopyShareService extends ShareChannelBase {
    @Override
    public void share(Context context, IShareBase.ShareType shareType, ShareBaseBean bean, OnShareListener listener) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the listener hears of a failure and nothing is copied.
        if (clipboard == null) {
            ShareResultPresenter.handleShareFailed(shareType, listener, null);
            return;
        }
        // Content wins over title, and the link is appended after one space or stands alone.
        // Example: content A and link U give "A U"; empty content and title give "U".
        String text = TextUtils.isEmpty(bean.getContent()) ? bean.getTitle() : bean.getContent();
        if (!TextUtils.isEmpty(bean.getUrl())) {
            text = TextUtils.isEmpty(text) ? bean.getUrl() : text + " " + bean.getUrl();
        }
        // The text is still null when content, title and link are all empty, so an empty string is
        // copied instead.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text == null ? "" : text));
        ShareNameCache.putResourceName(context, R.string.share_copy_success);
        ShareResultPresenter.handleShareSuccess(shareType, listener);
    }
}
