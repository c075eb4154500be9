package com.meituan.android.privacy.proxy;

import android.content.ContentResolver;

/**
 * Holds the content resolver the guarded resolver calls run on.
 */
public final class ContentResolverHolder {
    public final ContentResolver contentResolver;

    public ContentResolverHolder(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
