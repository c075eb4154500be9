package com.sankuai.android.share.common.util;

/** Written from its callers; holds only the members they use. */
public class ShareImageLoader {
    public interface Callback {
    }
}
