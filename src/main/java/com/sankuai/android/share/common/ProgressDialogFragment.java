package com.sankuai.android.share.common;

/** Written from its callers; holds only the members they use. */
public class ProgressDialogFragment {
}
