package com.sankuai.ehcore.module.core;

import com.meituan.robust.ChangeQuickRedirect;

/** The EH state of a web page: whether its skeleton placeholder was removed. */
public class CoreModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile boolean skeletonRemoved;
}
