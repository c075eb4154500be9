/*
 * A ResponseMonitor subtype that MonitorFactory makes for WeChat shares; it adds nothing, so
 * reporting and logging come from the base class.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/** Response monitor of a WeChat share. */
public class ShareMonitor extends ResponseMonitor {
    public ShareMonitor(String name, IShareBase.ShareType shareType, ShareBaseBean bean) {
        super(name, shareType, bean);
    }
}
