package com.meituan.msc.extern;

import android.content.Context;

/**
 * Host hook that sets the MSC environment up; found through ServiceLoader or called by the host's init.
 */
public interface MSCHostInitializer {
    void init(Context context);
}
