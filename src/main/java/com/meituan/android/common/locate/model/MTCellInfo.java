package com.meituan.android.common.locate.model;

/**
 * One cell tower seen in a scan: its identity (radio type, mcc, mnc, lac, cid), signal and the
 * ages the fingerprint controller keeps for it.
 */
public class MTCellInfo {
    public String radioType;
    public int mcc;
    public int mnc;
    public int lac;
    public long cid;
    public int rss;
    /** Milliseconds the cell has been seen with an unchanged signal. */
    public int cgiage;
    /** Milliseconds since the cell was first seen. */
    public int firstAge;
    public long createTimeStamp;
    public long firstTimeStamp;
    public long nanoTimeStamp;

    /** Same tower: same radio type, mcc, mnc, lac and cid. */
    public static boolean compareCellEqual(MTCellInfo a, MTCellInfo b) {
        if (a == null || b == null) {
            return false;
        }
        return a.mcc == b.mcc && a.mnc == b.mnc && a.lac == b.lac && a.cid == b.cid
                && (a.radioType == null ? b.radioType == null : a.radioType.equals(b.radioType));
    }
}
