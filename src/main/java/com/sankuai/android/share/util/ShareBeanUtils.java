package com.sankuai.android.share.util;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * Report fields of a share: business name and cid.
 */
public final class ShareBeanUtils {
    private ShareBeanUtils() {
    }

    /** The business that shares: the bean's source, else the app's package. */
    public static String getBuName(Context context, ShareBaseBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getShareSource())) {
            return bean.getShareSource();
        }
        return context == null ? "" : context.getPackageName();
    }

    public static String getCid(ShareBaseBean bean) {
        return ShareUtils.getCid(bean);
    }
}
