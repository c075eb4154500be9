package com.sankuai.meituan.retrofit2.ext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Switches of the "br" response encoding, set from the net control config. Entries of the white
 * list are host+path prefixes ("*" = all); the business white list holds "%" patterns.
 */
public final class BrCompressConfig {
    /** Decode failures so far; br is no longer asked for once it reaches maxExceptionCount. */
    public static final AtomicInteger exceptionCount = new AtomicInteger();

    private static volatile boolean brEnabled;
    private static volatile Set<String> brWhiteList = Collections.emptySet();
    private static volatile int brExceptionMaxCount = 10;
    private static volatile boolean retrofitErrorReportEnabled;
    private static volatile boolean brNewSourceEnabled;
    private static volatile boolean brBusinessEnabled;
    private static volatile Set<String> brBusinessWhiteList = Collections.emptySet();

    private BrCompressConfig() {
    }

    public static boolean isBrEnabled() {
        return brEnabled;
    }

    public static void setBrEnabled(boolean enabled) {
        brEnabled = enabled;
    }

    public static Set<String> getBrPrefixes() {
        return brWhiteList;
    }

    public static void setBrWhiteList(Set<String> whiteList) {
        brWhiteList = whiteList == null ? Collections.<String>emptySet() : new HashSet<>(whiteList);
    }

    public static int maxExceptionCount() {
        return brExceptionMaxCount;
    }

    public static void setBrExceptionMaxCount(int count) {
        brExceptionMaxCount = count;
    }

    public static boolean isRetrofitErrorReportEnabled() {
        return retrofitErrorReportEnabled;
    }

    public static void setRetrofitErrorReportEnabled(boolean enabled) {
        retrofitErrorReportEnabled = enabled;
    }

    /** Decoded br bodies are held as a byte array (else as a stream). */
    public static boolean useByteArrayBody() {
        return brNewSourceEnabled;
    }

    public static void setBrNewSourceEnabled(boolean enabled) {
        brNewSourceEnabled = enabled;
    }

    public static boolean isPatternMatchEnabled() {
        return brBusinessEnabled;
    }

    public static void setBrBusinessEnabled(boolean enabled) {
        brBusinessEnabled = enabled;
    }

    public static Set<String> getBrPatterns() {
        return brBusinessWhiteList;
    }

    public static void setBrBusinessWhiteList(Set<String> whiteList) {
        brBusinessWhiteList = whiteList == null ? Collections.<String>emptySet() : new HashSet<>(whiteList);
    }
}
