/*
 * Base request parameter carrying only the privacy options object in _mt, which other parameter
 * types extend to add their own fields.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CityInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MtPrivacyParam _mt;

    static {
        PaladinReporter.reportId(8321666305636826450L);
    }
}
