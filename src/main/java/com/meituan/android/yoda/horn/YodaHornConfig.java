package com.meituan.android.yoda.horn;

/** Remote switches of the verification SDK. */
public class YodaHornConfig {
    public boolean monitorUploadEnable = true;
}
