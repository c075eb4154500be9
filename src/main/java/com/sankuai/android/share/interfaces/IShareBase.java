package com.sankuai.android.share.interfaces;

/**
 * A share channel, and the channels the SDK knows.
 */
public interface IShareBase {
    enum ShareType {
        WEIXIN_FRIEDN,
        WEIXIN_CIRCLE,
        QQ,
        QZONE,
        SINA_WEIBO,
        SMS,
        EMAIL,
        COPY,
        MORE_SHARE,
        PASSWORD,
        POSTER,
        SCREENSHOT_DOWNLOAD,
        MICAR,
        REPORT,
        CUSTOM,
        NOCHANNELAVAILABLE
    }
}
