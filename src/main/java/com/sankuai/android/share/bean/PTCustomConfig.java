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

    public boolean isValid() {
        return !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(channel);
    }

    public boolean isBubbleValid() {
        return !TextUtils.isEmpty(bubble);
    }
}
