package com.sankuai.android.share.keymodule.shareChannel.weixin;

/** Written from its callers; holds only the members they use. */
public class WeixinShareService {
}
