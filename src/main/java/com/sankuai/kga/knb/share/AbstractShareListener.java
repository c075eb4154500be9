/*
 * Turns a share result from the share library into a numeric group and channel pair, then routes
 * it to onSuccess or onFail. Subclasses supply those callbacks and onAction.
 */
package com.sankuai.kga.knb.share;

import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public abstract class AbstractShareListener implements OnShareListener {

    @Override
    public final void onShareStatusChanged(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
        // The defaults are the WEIXIN_FRIEDN pair, so that case only breaks. The group values
        // match share codes accepted by ShareHelper.ShareCodeMapper.toFlag; for example, QQ gives
        // group 20, which toFlag maps to 512.
        int group = 10;
        int channel = 0;
        switch (type) {
            case WEIXIN_FRIEDN:
                break;
            case WEIXIN_CIRCLE:
                group = 11;
                channel = 1;
                break;
            case QQ:
                group = 20;
                channel = 2;
                break;
            case QZONE:
                group = 21;
                channel = 5;
                break;
            case SMS:
                group = 2;
                channel = 3;
                break;
            case EMAIL:
                group = 3;
                channel = 6;
                break;
            case SINA_WEIBO:
                group = 30;
                channel = 4;
                break;
            case COPY:
                group = 1;
                channel = 7;
                break;
            case PASSWORD:
                group = 4;
                channel = 8;
                break;
            default:
                // Any type without a case here gives group 0 and channel -1.
                group = 0;
                channel = -1;
        }
        // The computed pair is used only on COMPLETE. CANCEL reports 560, and any other status
        // reports -300, whatever the type was.
        if (status == OnShareListener.ShareStatus.COMPLETE) {
            onSuccess(group, channel);
        } else if (status == OnShareListener.ShareStatus.CANCEL) {
            onFail(560, "share panel canceled");
        } else {
            onFail(-300, "unshare");
        }
    }

    public abstract void onFail(int type, String info);

    public abstract void onSuccess(int group, int channel);

    /**
     * Not called in this class; ShareHelper.onChannelClick calls it with the channel flag the user
     * clicked.
     */
    public abstract void onAction(int group);
}
