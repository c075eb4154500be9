package com.meituan.msc.modules.reporter;

/**
 * Metrics reporter of the container that is bound to no runtime: its metrics carry only their own tags.
 */
public class MSCReporter extends MetricsReporter {

    public MSCReporter() {
        super(null);
    }
}
