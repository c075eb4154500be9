package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * What DynLoader.toggleDownload fetches: the library names.
 */
public final class DownloadConfig {
    public final List<String> names = new ArrayList<>();

    /** Builder; the config being built is field config. */
    public static final class Builder {
        public final DownloadConfig config = new DownloadConfig();

        public Builder names(List<String> names) {
            if (names != null) {
                config.names.addAll(names);
            }
            return this;
        }
    }
}
