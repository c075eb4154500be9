package com.sankuai.android.share.interfaces;

/**
 * A share channel, and the channels the SDK knows.
 */
public interface IShareBase {
    /** The share channels, each with its channel flag (the bit of the panel's channel mask). */
    enum ShareType {
        WEIXIN_FRIEDN(128),
        WEIXIN_CIRCLE(256),
        WEIXIN_MINI_PROGRAM(131072),
        QQ(512),
        QZONE(2),
        SINA_WEIBO(1),
        SMS(32),
        EMAIL(64),
        COPY(2048),
        MORE_SHARE(1024),
        PASSWORD(4096),
        POSTER(8192),
        SCREENSHOT_DOWNLOAD(16),
        MICAR(32768),
        REPORT(65536),
        CUSTOM(0x40000),
        NOCHANNELAVAILABLE(-1);

        private final int channelId;

        ShareType(int channelId) {
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }

        /** The type of a channel flag, NOCHANNELAVAILABLE for an unknown one. */
        public static ShareType fromChannelId(int channelId) {
            for (ShareType type : values()) {
                if (type.channelId == channelId) {
                    return type;
                }
            }
            return NOCHANNELAVAILABLE;
        }
    }
}
