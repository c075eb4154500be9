package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/** Response monitor of a save (screenshot download) share. */
public class ShareResponseMonitor extends ResponseMonitor {
    public ShareResponseMonitor(String name, IShareBase.ShareType shareType, ShareBaseBean bean) {
        super(name, shareType, bean);
    }
}
