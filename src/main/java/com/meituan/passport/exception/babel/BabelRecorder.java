package com.meituan.passport.exception.babel;

import android.util.SparseArray;

/** The last bind-phone result type of each scene (scene 1: recommend bind phone). */
public final class BabelRecorder {
    private static final SparseArray<String> RECORDS = new SparseArray<>();

    private BabelRecorder() {
    }

    public static synchronized void record(String value) {
        RECORDS.put(1, value);
    }

    public static synchronized String getRecord(int scene) {
        return RECORDS.get(scene);
    }
}
