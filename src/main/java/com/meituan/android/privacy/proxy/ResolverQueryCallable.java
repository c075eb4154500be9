/*
 * Defers a ContentResolver query that uses the Bundle-based overload, taking query arguments
 * instead of selection strings; call() returns whatever Cursor the holder's resolver gives back.
 */
package com.meituan.android.privacy.proxy;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

public final class ResolverQueryCallable implements ProxyCallable {
    public final ContentResolverHolder provider;
    public final Uri uri;
    public final String[] projection;
    public final Bundle queryArgs;
    public final CancellationSignal cancellationSignal;

    @Override
    public final Object call() {
        return provider.contentResolver.query(uri, projection, queryArgs, cancellationSignal);
    }

    public ResolverQueryCallable(ContentResolverHolder provider, Uri uri, String[] strArr, Bundle bundle) {
        this.provider = provider;
        this.uri = uri;
        projection = strArr;
        queryArgs = bundle;
        // The field is final and this constructor sets it to null, so a query started by call()
        // can't be cancelled through this object.
        cancellationSignal = null;
    }
}
