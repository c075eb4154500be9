// Stand-in for the KNB/Titans web container SDK (outside code): reads the page URL of a KNB intent and hands non-web URLs to the app that handles them.
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.sankuai.meituan.android.knb.KNBWebManager;

public class RouterIntent {
    /** The "url" query parameter of the intent data (the container URI), else the data itself. */
    public static String getPageUrl(Intent intent, String defaultUrl) {
        Uri data = intent != null ? intent.getData() : null;
        if (data == null) {
            return defaultUrl;
        }
        String url = data.isHierarchical() ? data.getQueryParameter("url") : null;
        return !TextUtils.isEmpty(url) ? url : data.toString();
    }

    /** True when the target is no web page but a white-listed scheme, which is opened elsewhere. */
    public static boolean redirectIntent(Activity activity, Intent intent) {
        String url = getPageUrl(intent, null);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.startsWith("http") || KNBWebManager.getWhiteSet() == null
                || !KNBWebManager.getWhiteSet().getSchemeWhiteSet().contains(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
