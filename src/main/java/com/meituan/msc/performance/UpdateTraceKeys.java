/*
 * Key fragments indexed by update kind, written as "u" plus key plus t or c.
 */
package com.meituan.msc.performance;

public final class UpdateTraceKeys {
    public final static String updateTagKeys[] = {
            "u", "cv", "uv", "mc", "sc", "ul", "ue", "lrb", "lrbb", "rb", "hf"
    };
}
