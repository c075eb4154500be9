package com.sankuai.android.share.bean;

import android.text.TextUtils;

/**
 * A platform channel configuration: for a custom config id and cid, the channel it adds and the
 * bubble text shown on that channel.
 */
public class PTCustomConfig {
    public String id;
    public String cid;
    public String channel;
    public String bubble;
    /** The in-app page the custom channel opens, and its category id. */
    public String jumpUrl;
    public String cateId;

    public boolean isValid() {
        return !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(channel);
    }

    public boolean isBubbleValid() {
        return !TextUtils.isEmpty(bubble);
    }
}
