package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/** One share channel (WeChat, QQ, copy, poster...): shares a bean and tells the listener. */
public interface ShareChannel {
    void share(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener listener);
}
