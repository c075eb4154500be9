package com.sankuai.android.share.common.bean;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/** A QQ share result: what was shared, how it ended and who waits for it. */
public class QQCallbackBean {
    public ShareBaseBean data;
    public OnShareListener shareListener;
    public OnShareListener.ShareStatus shareStatus;
    public IShareBase.ShareType type;
}
