/*
 * Response shape for a city lookup by identifier; the boxed Boolean and Double fields can stay
 * null to mean absent, while id is a primitive long that defaults to 0 instead.
 */
package com.meituan.msi.addapter.city;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCityByIdResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String pinyin;
    public String divisionStr;
    public String rank;
    public Boolean isOpen;
    public Boolean isOversea;
    public long id;
    public Double latitude;
    public Double longitude;
    public String destinationOffset;

    static {
        PaladinReporter.reportId(-3423246722930690831L);
    }
}
