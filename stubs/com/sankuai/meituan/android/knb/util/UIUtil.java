// Stand-in for the KNB/Titans web container SDK (outside code): toast helper.
package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.widget.Toast;

public class UIUtil {
    public static void showShortToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
