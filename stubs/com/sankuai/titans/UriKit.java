// Stand-in for the KNB/Titans web container SDK (outside code): URL helpers.
package com.sankuai.titans;

import android.net.Uri;

public class UriKit {
    /** scheme://authority/path, without query and fragment. */
    public static String basicURLString(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
