/*
 * Request body for djEncryptRiskData, holding the plaintext to encrypt as a single Object field;
 * the static block reports the class id to PaladinReporter when the class loads.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class EncryptRiskParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 数据明文
     */
    public Object data;

    static {
        PaladinReporter.reportId(210365960881056393L);
    }
}
