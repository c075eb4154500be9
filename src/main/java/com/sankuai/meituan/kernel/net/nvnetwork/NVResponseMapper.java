package com.sankuai.meituan.kernel.net.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;

/** Maps nvnetwork responses (the status code rewrite is ServiceCallback.call_2). */
public final class NVResponseMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NVResponseMapper() {
    }
}
