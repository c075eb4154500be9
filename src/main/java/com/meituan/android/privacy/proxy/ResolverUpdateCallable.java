/*
 * Defers a ContentResolver update that writes the given values on a Uri; call() returns the number
 * of rows the holder's resolver updated.
 */
package com.meituan.android.privacy.proxy;

import android.content.ContentValues;
import android.net.Uri;

public final class ResolverUpdateCallable implements ProxyCallable {
    public final ContentResolverHolder provider;
    public final Uri uri;
    public final ContentValues values;
    public final String where;
    public final String[] selectionArgs;

    @Override
    public final Object call() {
        return provider.contentResolver.update(uri, values, where, selectionArgs);
    }

    public ResolverUpdateCallable(ContentResolverHolder provider, Uri uri, ContentValues values) {
        this.provider = provider;
        this.uri = uri;
        this.values = values;
        where = null;
        // The selection is null, so the update applies to every row the Uri matches rather than a
        // filtered subset.
        selectionArgs = null;
    }
}
