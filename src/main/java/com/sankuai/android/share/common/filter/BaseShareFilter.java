package com.sankuai.android.share.common.filter;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/** A rule that hides a channel from the panel for a share; the base hides all without data. */
public abstract class BaseShareFilter {
    public ShareBaseBean shareBaseBean;

    /** True to hide the channel. */
    public boolean shouldFilter(AppBean appBean) {
        return shareBaseBean == null;
    }
}
