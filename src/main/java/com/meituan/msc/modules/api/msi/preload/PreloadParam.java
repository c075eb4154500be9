/*
 * Request body for preloadMSCBiz, which MSI fills from the caller's parameters.
 */
package com.meituan.msc.modules.api.msi.preload;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PreloadParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * appId is the only field MSI checks as required; the other fields default to null or false.
     */
    @MsiParamChecker(required = true)
    public String appId;
    public boolean preloadWebView;
    public String scene;
    public String targetPath;

    static {
        PaladinReporter.reportId(2818742585500620020L);
    }

    public PreloadParam() {
    }
}
