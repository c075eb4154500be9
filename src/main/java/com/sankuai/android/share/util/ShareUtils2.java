package com.sankuai.android.share.util;

/** Written from its callers; holds only the members they use. */
public class ShareUtils2 {
}
