/*
 * Key fragments indexed by batch kind; they are joined with a prefix and a t or c suffix.
 */
package com.meituan.msc.performance;

public final class BatchTraceKeys {
    public final static String tagKeys[] = {"s", "cv", "uv", "mc", "sc", "bdc", "la", "ca", "llbi", "cp", "lp", "lsv", "hf"};
}
