package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * Base of the channels. A channel implements its share under one of two names: share (entry of
 * the flow) or doShare, which share runs.
 */
public abstract class ShareChannelBase implements ShareChannel {
    @Override
    public void share(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener listener) {
        doShare(context, shareType, shareBaseBean, listener);
    }

    public void doShare(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener listener) {
    }
}
