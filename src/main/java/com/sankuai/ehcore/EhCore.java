package com.sankuai.ehcore;

import com.meituan.robust.ChangeQuickRedirect;

/** The EH core of the web container pages (see a for the page entry). */
public final class EhCore {
    public static ChangeQuickRedirect changeQuickRedirect;

    private EhCore() {
    }
}
