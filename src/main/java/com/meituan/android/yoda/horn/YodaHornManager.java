package com.meituan.android.yoda.horn;

/** Holds the remote config of the verification SDK once it is loaded (null before). */
public final class YodaHornManager {
    private static final YodaHornManager INSTANCE = new YodaHornManager();

    public YodaHornConfig hornConfig;

    public static YodaHornManager getInstance() {
        return INSTANCE;
    }
}
