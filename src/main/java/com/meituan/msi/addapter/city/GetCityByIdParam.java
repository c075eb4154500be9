/*
 * Request parameter holding the city identifier to look up; cityId is flagged required, and as a
 * primitive long it reads 0 if never assigned.
 */
package com.meituan.msi.addapter.city;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCityByIdParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public long cityId;

    static {
        PaladinReporter.reportId(-4461134358419780289L);
    }
}
