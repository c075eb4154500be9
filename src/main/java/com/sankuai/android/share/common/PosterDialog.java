package com.sankuai.android.share.common;

import com.meituan.robust.ChangeQuickRedirect;

/** The poster preview of a share; copyResult is 1 once the panel text was copied, else 0. */
public class PosterDialog extends ShareDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int copyResult;
}
