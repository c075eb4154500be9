/*
 * Holds the int constant a, set to 0 when the class loads; it cannot be instantiated.
 */
package com.squareup.okhttp.internal;

import com.meituan.android.paladin.PaladinReporter;

public final class j {
    public static final int a;

    static {
        a = 0;
        PaladinReporter.reportId(-8297336523215542395L);
    }

    private j() {
    }
}
