/*
 * Result shape for city information, with boxed fields that stay null when absent and a
 * constructor that gives the two area fields non-null defaults.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class CityInfoResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Long id;
    public String name;
    public String pinyin;
    public String type;
    public Double latitude;
    public Double longitude;
    public String areaId;
    public String areaName;
    public String destinationOffset;
    public int rawOffset;
    public String standardOffset;
    public Boolean isOversea;
    public Boolean isDomestic;

    static {
        PaladinReporter.reportId(3375461702725526418L);
    }

    public CityInfoResult() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CityInfoResult.changeQuickRedirect;
        // If a patch redirect handles this constructor, its dispatched code replaces the body
        // below and the area defaults are not assigned, leaving areaId and areaName null.
        if (PatchProxy.isSupport(args, this, redirect, 12987106)) {
            PatchProxy.accessDispatch(args, this, redirect, 12987106);
            return;
        }
        this.areaId = "0";
        this.areaName = "";
    }
}
