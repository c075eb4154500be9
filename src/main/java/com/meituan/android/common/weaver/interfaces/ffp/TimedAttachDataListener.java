package com.meituan.android.common.weaver.interfaces.ffp;

/**
 * Told of each first-frame measurement, with the data to attach to it.
 */
public interface TimedAttachDataListener {
    void onTimedAttachData(FFPEvent event, FFPAttachData attachData);
}
