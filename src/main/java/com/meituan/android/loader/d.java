package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * What DynLoader.toggleDownload fetches: the library names.
 */
public final class d {
    public final List<String> names = new ArrayList<>();

    /** Builder; the config being built is field a. */
    public static final class a {
        public final d a = new d();

        public a d(List<String> names) {
            if (names != null) {
                a.names.addAll(names);
            }
            return this;
        }
    }
}
