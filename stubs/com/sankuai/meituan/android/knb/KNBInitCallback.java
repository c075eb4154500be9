// Stand-in for the KNB/Titans web container SDK (outside code): app hook (ServiceLoader alias "knb_init") run once before the first web page.
package com.sankuai.meituan.android.knb;

import android.content.Context;

public interface KNBInitCallback {
    void init(Context context);
}
