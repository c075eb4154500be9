package com.meituan.passport.exception.babel;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The last error (code and request path) of each login scene, for the monitors that follow. */
public final class BabelErrorRecorder {
    /** Error codes a login flow can still recover from (verification, identity, rebinding). */
    public static final Set<Integer> processableCodes = new HashSet<>(Arrays.asList(
            101157, 101159, 101190, 101285, 101320, 121048, 121060));
    private static final SparseArray<String[]> ERRORS = new SparseArray<>();

    private BabelErrorRecorder() {
    }

    public static synchronized void record(int scene, String code, String path) {
        ERRORS.put(scene, new String[]{code, path});
    }

    public static synchronized void clear(int scene) {
        ERRORS.remove(scene);
    }

    public static synchronized String getErrorCode(int scene) {
        String[] e = ERRORS.get(scene);
        return e == null ? null : e[0];
    }

    public static synchronized String getErrorPath(int scene) {
        String[] e = ERRORS.get(scene);
        return e == null ? null : e[1];
    }
}
