package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.Nullable;

/** The page on top: the newest one the first-screen measurement recorded (service "ffp"). */
public interface IFFPTopPage {
    @Nullable
    String getTopPageName();
}
