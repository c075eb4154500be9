package com.sankuai.android.share.keymodule.shareChannel.qq;

/** Written from its callers; holds only the members they use. */
public class QQShareService {
}
