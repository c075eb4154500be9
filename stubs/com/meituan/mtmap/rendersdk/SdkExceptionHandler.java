// Small working replacement for the map render SDK's exception handler (outside SDK, no files in
// the tree): exceptions caught in the map's render model are logged.
package com.meituan.mtmap.rendersdk;

import android.util.Log;

public final class SdkExceptionHandler {
    private SdkExceptionHandler() {
    }

    public static void handleException(Throwable t) {
        Log.w("MTMapRenderSdk", "exception in render model", t);
    }
}
