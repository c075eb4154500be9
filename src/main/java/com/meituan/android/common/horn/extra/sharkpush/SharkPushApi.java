package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Push channel used by Horn to hear about changed keys.
 */
public interface SharkPushApi {
    void initialize(@NonNull Context context);

    int subscribe(String channel, SharkPushCallback callback);
}
