/*
 * Maps one share channel flag to its localized display name, read from string resources. The flags
 * are single bit values from 2 up to 0x40000, except 12, which equals 4|8 and has its own oauth
 * label. Any other combined value matches no case. An unknown flag yields an empty string rather
 * than null, so callers can test the result with isEmpty.
 */
package com.sankuai.android.share;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class ShareChannelNames {

    /**
     * This static redirect is checked at the start of getChannelName. When PatchProxy reports
     * support for that method id, the redirect's result is returned and the switch is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(3851609477333648837L);
    }

    /**
     * Needs a non-null context for any recognized flag, because the name comes from
     * context.getString; the switch never touches context for an unrecognized flag. Example: 512
     * returns the share_channel_qq string, and 12 returns share_channel_oauth, not the tencent
     * weibo or renren names.
     */
    public static String getChannelName(Context context, int channelFlag) {
        Object[] args = {context, Integer.valueOf(channelFlag)};
        ChangeQuickRedirect redirect = ShareChannelNames.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10479221)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 10479221);
        }
        // The empty default means unmatched flags, including combinations other than 12, return
        // "".
        String name = "";
        switch (channelFlag) {
            case 128:
                name = context.getString(R.string.share_channel_weixin_friend);
                break;
            case 256:
                name = context.getString(R.string.share_channel_weixin_circle);
                break;
            case 12:
                name = context.getString(R.string.share_channel_oauth);
                break;
            case 4:
                name = context.getString(R.string.share_oauth_tencent_weibo);
                break;
            case 512:
                name = context.getString(R.string.share_channel_qq);
                break;
            case 2:
                name = context.getString(R.string.share_channel_qzone);
                break;
            case 8:
                name = context.getString(R.string.share_oauth_renren_name);
                break;
            case 32:
                name = context.getString(R.string.share_channel_sms);
                break;
            case 1024:
                name = context.getString(R.string.share_channel_more);
                break;
            case 64:
                name = context.getString(R.string.share_channel_email);
                break;
            case 32768:
                name = context.getString(R.string.share_channel_micar);
                break;
            case 16384:
                name = context.getString(R.string.share_channel_feedback);
                break;
            case 65536:
                name = context.getString(R.string.share_channel_report);
                break;
            case 131072:
                name = context.getString(R.string.share_channel_weixin_mini_program);
                break;
            case 2048:
                name = context.getString(R.string.share_channel_copy);
                break;
            case 4096:
                name = context.getString(R.string.share_channel_password);
                break;
            case 8192:
                name = context.getString(R.string.share_channel_poster);
                break;
            case 16:
                name = context.getString(R.string.share_channel_screenshot);
                break;
            case 0x40000:
                name = context.getString(R.string.share_channel_custom);
                break;
            default:
                break;
        }
        return name;
    }
}
