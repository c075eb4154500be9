/*
 * Request body for getWmApiSignParams, holding the target url and a request time as a long;
 * loading the class reports its id to PaladinReporter.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetWmApiSignParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;      //业务方接口地址
    public long req_time;   //请求时间

    static {
        PaladinReporter.reportId(-5598189169070305251L);
    }
}
