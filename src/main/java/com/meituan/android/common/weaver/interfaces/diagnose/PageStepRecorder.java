package com.meituan.android.common.weaver.interfaces.diagnose;

/** Marks the begin and end of a named step on one page layer. */
public interface PageStepRecorder {
    void begin(String name);

    void end(String name);

    PageStepRecorder setLevel(PageStepLevel level);
}
