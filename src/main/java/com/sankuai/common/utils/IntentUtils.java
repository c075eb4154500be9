package com.sankuai.common.utils;

import android.content.Intent;
import android.net.Uri;

/** Intent helper: the view intent of a link. */
public final class IntentUtils {
    private IntentUtils() {
    }

    public static Intent viewIntent(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
