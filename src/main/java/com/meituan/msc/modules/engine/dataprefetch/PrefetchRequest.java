/*
 * Holds the mutable state of one prefetch request. It starts as "pending", and isFinished turns
 * true once status is anything else, such as "fail".
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.text.TextUtils;

public final class PrefetchRequest {
    public String purePath;
    public String pagePath;
    public String url;
    public String status;
    public String errorMsg;
    public boolean success;
    /** The response's data (JSON text) once it succeeded. */
    public String data;

    public PrefetchRequest(String path) {
        this.pagePath = path;
        this.status = "pending";
    }

    public boolean isFinished() {
        return !TextUtils.equals(this.status, "pending");
    }
}
