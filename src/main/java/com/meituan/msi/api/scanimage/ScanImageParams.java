/*
 * Input for the image scan: imageUrl names the image to decode, is marked required for the
 * parameter checker, and is resolved to a local path by ScanImage.
 */
package com.meituan.msi.api.scanimage;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ScanImageParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String imageUrl;

    static {
        PaladinReporter.reportId(-4929798561035729900L);
    }
}
