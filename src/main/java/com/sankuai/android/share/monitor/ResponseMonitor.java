package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.ShareLogger;

/**
 * The response monitor of one share: how it ended (success, data error, permission failure,
 * other error) and how long it took. Each monitor reports once.
 */
public class ResponseMonitor {
    public final String name;
    public final IShareBase.ShareType shareType;
    public final ShareBaseBean bean;
    public final long startTime = System.currentTimeMillis();
    public String result;
    public int code;
    public String message;

    public ResponseMonitor(String name, IShareBase.ShareType shareType, ShareBaseBean bean) {
        this.name = name;
        this.shareType = shareType;
        this.bean = bean;
    }

    /** Records the result once and logs it; later results are ignored. */
    public synchronized void report(String result, int code, String message) {
        if (this.result != null) {
            return;
        }
        this.result = result;
        this.code = code;
        this.message = message;
        ShareLogger.log(name + " " + shareType + " " + result + " code=" + code + " message=" + message
                + " cost=" + (System.currentTimeMillis() - startTime));
    }
}
