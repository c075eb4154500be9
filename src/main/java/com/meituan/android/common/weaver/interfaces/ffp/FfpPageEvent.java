package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.TimedEvent;

/** An event of a named page, stamped with its time. */
public interface FfpPageEvent extends TimedEvent {
    @NonNull
    String getPageName();
}
