package com.meituan.android.common.locate;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.Loader;

/**
 * Creates loaders that deliver MtLocation fixes under a strategy.
 */
public interface LocationLoaderFactory {
    enum LoadStrategy {
        /** one quick fix */
        instant,
        /** one fix, waiting for an accurate one */
        accurate,
        /** one fix */
        normal,
        /** fixes at the configured interval */
        timer,
        /** quick fixes for navigation */
        navi_instant
    }

    Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config);

    Loader<MtLocation> createMtLocationLoaderOnLooper(Context context, LoadStrategy strategy, LoadConfig config, Looper looper);
}
