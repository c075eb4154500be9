/*
 * Result of an image scan, shaped as a list of items that each hold decoded text and a scan type.
 * ScanImage fills it with exactly one item.
 */
package com.meituan.msi.api.scanimage;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class ScanImageResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Item> result;

    static {
        PaladinReporter.reportId(-224369468681643439L);
    }

    @MsiSupport
    public static class Item {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String result;
        /**
         * The scan type is stored as an int, copied from the decoder's getScanType.
         */
        public int scanType;

    }
}
