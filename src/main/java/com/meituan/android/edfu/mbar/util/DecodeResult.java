// Stand-in for the edfu mbar barcode SDK (outside SDK, native decoder): a decoded code.
package com.meituan.android.edfu.mbar.util;

public class DecodeResult {
    /** Type codes of getScanType(). */
    public static final int TYPE_QR_CODE = 1;
    public static final int TYPE_BAR_CODE = 2;

    public String rawText;
    public int scanType;

    public String getResult() {
        return rawText;
    }

    public int getScanType() {
        return scanType;
    }
}
