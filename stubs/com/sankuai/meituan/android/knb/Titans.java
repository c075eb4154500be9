// Stand-in for the KNB/Titans web container SDK (outside code): container-wide entry of the app.
package com.sankuai.meituan.android.knb;

import android.app.Application;

public class Titans {
    private static final Titans INSTANCE = new Titans();

    public static Titans getInstance() {
        return INSTANCE;
    }

    /** Once the app's first page has rendered, the container sets itself up ahead of its first web page. */
    public void onAppFirstPageRenderEnd(Application application) {
        KNBWebManager.ensureInit(application);
    }
}
