// Plain stand-in for the security fingerprint SDK (outside SDK): its monitoring bridge.
package com.meituan.android.common.dfingerprint.raptor;

import android.content.Context;

public class RaptorImpl {
    public final Context context;

    public RaptorImpl(Context context) {
        this.context = context;
    }
}
