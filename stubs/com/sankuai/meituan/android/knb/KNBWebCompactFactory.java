// Stand-in for the KNB/Titans web container SDK (outside code): creates the web view holder of a KNB page.
package com.sankuai.meituan.android.knb;

import android.app.Activity;

public class KNBWebCompactFactory {
    public static KNBWebCompat getKNBCompact(int type, Activity activity) {
        return new KNBWebCompat(activity);
    }
}
