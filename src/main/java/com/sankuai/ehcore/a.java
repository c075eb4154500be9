package com.sankuai.ehcore;

import android.app.Activity;
import android.view.View;
import com.sankuai.meituan.android.knb.KNBWebCompat;

/**
 * Entry of the EH core for a web container page: wraps the page's web view for the page URL. With
 * no EH configuration for the page, the view is returned as it is.
 */
public final class a {
    public static View a(Activity activity, View webView, KNBWebCompat webCompat, String pageUrl) {
        return webView;
    }
}
