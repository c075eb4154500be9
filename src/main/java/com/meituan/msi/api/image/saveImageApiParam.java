/*
 * Parameter object for saving an image: filePath is required, and _mt carries optional privacy
 * settings.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

@MsiSupport
public class saveImageApiParam {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3356522490611790605L);
    }
    public MtPrivacyParam _mt;
    @MsiParamChecker(required = true)
    public String filePath;
}
