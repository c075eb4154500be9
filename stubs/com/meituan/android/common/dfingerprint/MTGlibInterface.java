// Plain stand-in for the security fingerprint SDK (outside SDK): the native library is absent
// on this host; the monitoring bridge is only kept.
package com.meituan.android.common.dfingerprint;

import com.meituan.android.common.dfingerprint.raptor.RaptorImpl;

public final class MTGlibInterface {
    public static volatile RaptorImpl raptor;

    private MTGlibInterface() {
    }

    public static void initRaptor(RaptorImpl impl) {
        raptor = impl;
    }
}
