package com.sankuai.meituan.navigation.common;

import android.net.Uri;
import android.os.Bundle;

/**
 * One page of a navigation: the destination id, its URI and the arguments it was opened with.
 */
public final class NavigationInfo {
    public final int id;
    public final Uri uri;
    public final Bundle args;

    public NavigationInfo(int id, Uri uri, Bundle args) {
        this.id = id;
        this.uri = uri;
        this.args = args;
    }

    /** The destination's URI. */
    public Uri getTarget() {
        return uri;
    }
}
