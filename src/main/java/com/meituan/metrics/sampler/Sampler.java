package com.meituan.metrics.sampler;

import android.app.Activity;

/**
 * A periodic sampler that measures each page between its start and finish.
 */
public interface Sampler {
    double getCpuRate();

    void startActivity(Activity activity);

    void finishActivity(Activity activity);

    void sample();
}
