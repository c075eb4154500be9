package com.sankuai.android.share.common;

/** Written from its callers; holds only the members they use. */
public class ShareDialog2 {
    public interface Callback {
    }
}
