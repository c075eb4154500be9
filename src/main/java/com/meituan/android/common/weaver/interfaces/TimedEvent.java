package com.meituan.android.common.weaver.interfaces;

/** An event stamped with the time (ViewUtils.currentTime clock) it happened at. */
public interface TimedEvent {
    long getTimestamp();
}
