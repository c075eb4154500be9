/*
 * Response body for getWmApiSignParams, holding the sequence and signature as strings in
 * camel-case fields; loading the class reports its id to PaladinReporter.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetWmApiSignResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    //返回wm_seq，wm_sign 值
    public String wmSeq;
    public String wmSign;

    static {
        PaladinReporter.reportId(-6500289747132604250L);
    }
}
