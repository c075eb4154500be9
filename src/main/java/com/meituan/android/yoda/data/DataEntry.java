package com.meituan.android.yoda.data;

/** The data of one verification (by request code). */
public class DataEntry {
    public final String requestCode;
    public VerifyConfig verifyConfig;
    /** The values a page verifies with, sent with its verify request. */
    public final java.util.Map<String, String> verifyParams = new java.util.HashMap<>();

    public DataEntry(String requestCode) {
        this.requestCode = requestCode;
    }
}
