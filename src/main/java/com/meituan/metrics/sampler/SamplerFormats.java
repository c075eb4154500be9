package com.meituan.metrics.sampler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formats of sampled values.
 */
public final class SamplerFormats {
    /** At most two decimals, e.g. 12.35. */
    public static final DecimalFormat SCORE_FORMAT = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    private SamplerFormats() {
    }
}
