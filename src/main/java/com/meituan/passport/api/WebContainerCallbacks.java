package com.meituan.passport.api;

import android.app.Activity;
import com.sankuai.meituan.android.knb.listener.OnWebViewInitFailedListener;

/**
 * Web container callbacks of the passport pages.
 */
public final class WebContainerCallbacks {
    /** A page whose web view cannot be created cannot be shown: its activity is closed. */
    public static final OnWebViewInitFailedListener FINISH_ON_INIT_FAILED = new OnWebViewInitFailedListener() {
        @Override
        public void onWebViewInitFailed(Activity activity, Throwable error) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    };
}
