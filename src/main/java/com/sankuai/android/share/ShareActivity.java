package com.sankuai.android.share;

/** Written from its callers; holds only the members they use. */
public class ShareActivity {
}
