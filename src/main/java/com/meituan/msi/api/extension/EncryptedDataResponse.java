/*
 * Response body for djEncryptRiskData, carrying the encrypted result as one string; the static
 * block reports the class id to PaladinReporter when the class loads.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class EncryptedDataResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加密后的数据
     */
    public String encryptedData;

    static {
        PaladinReporter.reportId(-8564412411940211205L);
    }
}
