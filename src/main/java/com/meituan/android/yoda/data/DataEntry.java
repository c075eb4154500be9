package com.meituan.android.yoda.data;

/** The data of one verification (by request code). */
public class DataEntry {
    public final String requestCode;
    public VerifyConfig verifyConfig;

    public DataEntry(String requestCode) {
        this.requestCode = requestCode;
    }
}
