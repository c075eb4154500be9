/*
 * Request body for getWMCityLocation. Its only data field is the _mt holder, whose nested class
 * declares no fields of its own.
 */
package com.meituan.msi.api.extension;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WMCityLocationParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marked as required through MsiParamChecker.
     */
    @MsiParamChecker(required = true)
    public MtParamHolder _mt;

    static {
        PaladinReporter.reportId(-83663567865718490L);
    }

    public static final class MtParamHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
