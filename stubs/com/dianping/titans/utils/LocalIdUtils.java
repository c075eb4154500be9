// Stand-in for the KNB/Titans web container SDK (outside code): maps a page's local file id to a file of the app.
package com.dianping.titans.utils;

import android.net.Uri;
import android.text.TextUtils;
import java.io.File;

public class LocalIdUtils {
    /** Local ids look like "knb-media://client?token=..&path=<absolute path>" or are a plain path. */
    public static File getFile(String localId, String sceneToken) {
        if (TextUtils.isEmpty(localId)) {
            return null;
        }
        String path = localId;
        Uri uri = Uri.parse(localId);
        if (uri.getScheme() != null && uri.getQueryParameter("path") != null) {
            path = uri.getQueryParameter("path");
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    public static Uri getUri(String localId) {
        File file = getFile(localId, null);
        return file == null ? null : Uri.fromFile(file);
    }
}
