package com.sankuai.android.share.util;

import android.content.Intent;
import android.net.Uri;

/** Intents that open the share panel. */
public final class ShareIntentUtils {
    private ShareIntentUtils() {
    }

    /** The view intent of the share panel's link (for example demoapp://www.app.example/shareActivity). */
    public static Intent createShareIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }
}
