/*
 * Maps a share type to the channel object that performs the share and returns a new instance on
 * every call. Several types share one implementation: the three WEIXIN types use
 * WeixinShareService, and QQ and QZONE use QQShareService. A type with no case ends in a
 * RuntimeException, never a null return.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.keymodule.shareChannel.miCar.MiCarShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.password.PasswordShareService;
import com.sankuai.android.share.keymodule.shareChannel.poster.PosterShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.qq.QQShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.CopyShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.MoreShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.ReportShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.ScreenshotShareService;
import com.sankuai.android.share.keymodule.shareChannel.vote.CustomShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.weixin.WeixinShareService;

public final class ShareChannelFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-956834631583672121L);
    }

    public static ShareChannel createChannel(Context context, IShareBase.ShareType shareType) {

        // A registered patch replaces the whole lookup, and the channel it returns is used as is.
        if (PatchProxy.isSupport(new Object[]{context, shareType}, null, changeQuickRedirect, 5196812)) {
            return (ShareChannel) PatchProxy.accessDispatch(new Object[]{context, shareType}, null, changeQuickRedirect, 5196812);
        }
        ShareChannelBase base = null;
        // Switching on a null shareType throws NullPointerException before any case is tried,
        // because an enum switch reads the constant's ordinal.
        switch (shareType) {
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
            case WEIXIN_MINI_PROGRAM:
                base = new WeixinShareService();
                break;
            case QZONE:
            case QQ:
                base = new QQShareService();
                break;
            case MORE_SHARE:
                base = new MoreShareService();
                break;
            case COPY:
                base = new CopyShareService();
                break;
            case PASSWORD:
                base = new PasswordShareService();
                break;
            case POSTER:
                base = new PosterShareChannel();
                break;
            case MICAR:
                base = new MiCarShareChannel();
                break;
            case REPORT:
                base = new ReportShareService();
                break;
            case CUSTOM:
                base = new CustomShareChannel();
                break;
            case SCREENSHOT_DOWNLOAD:
                base = new ScreenshotShareService();
                break;
            // Unlisted types fall through with base still null, so a new ShareType needs its own
            // case here or every share of that type fails below.
            default:
                break;
        }
        if (base == null) {
            // Fails fast so that callers such as ShareCompleteTask never receive a null channel;
            // the message names the unmatched type.
            throw new RuntimeException("base is null, Can not find the channel according to the channelType. Is the channelType exist ? 【channelTye = " + shareType + "】");
        }

        return base;
    }
}
