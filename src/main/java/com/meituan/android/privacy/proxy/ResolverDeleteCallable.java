/*
 * Packages a ContentResolver delete on one Uri to run later through call(), which returns the
 * number of rows deleted by the holder's resolver.
 */
package com.meituan.android.privacy.proxy;

import android.net.Uri;

public final class ResolverDeleteCallable implements ProxyCallable {
    public final ContentResolverHolder provider;
    public final Uri uri;
    public final String where;
    public final String[] selectionArgs;

    @Override
    public final Object call() {
        return provider.contentResolver.delete(uri, where, selectionArgs);
    }

    public ResolverDeleteCallable(ContentResolverHolder provider, Uri uri) {
        this.provider = provider;
        this.uri = uri;
        where = null;
        // This constructor sets no selection, so call() passes null where and args, which deletes
        // every row the Uri matches.
        selectionArgs = null;
    }
}
