/*
 * Wraps the context's ContentResolver in a ContentResolverHolder. Query with a Bundle, update and
 * delete go through resolver callables built on that holder, and the other calls use the holder's
 * resolver directly. Queries, inserts, updates and deletes that hit a SecurityException return
 * null or 0. getType, the observer calls, notifyChange and the stream calls let exceptions through
 * unchanged.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.meituan.android.privacy.interfaces.ContentResolverWrapper;
import com.meituan.android.privacy.proxy.ContentResolverHolder;
import com.meituan.android.privacy.proxy.ResolverDeleteCallable;
import com.meituan.android.privacy.proxy.ResolverQueryCallable;
import com.meituan.android.privacy.proxy.ResolverUpdateCallable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Default ContentResolverWrapper over the context's ContentResolver; a refused permission reads
 * as no data.
 */
public final class DefaultContentResolver implements ContentResolverWrapper {
    public final ContentResolverHolder provider;
    public final String bid;

    public DefaultContentResolver(Context context, String bid) {
        // The context must not be null here, because getContentResolver() is called on it at once.
        // The holder is built once and shared by every callable.
        this.provider = new ContentResolverHolder(context.getContentResolver());
        this.bid = bid;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs) {
        try {
            // call() yields an Object, hence the cast. A null result can mean either a refused
            // permission or a provider that returned no cursor.
            return (Cursor) new ResolverQueryCallable(provider, uri, projection, queryArgs).call();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public Cursor queryWithSelection(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // Uses the selection-string overload directly rather than a callable. A permission
            // refusal is handled only by the catch below.
            return provider.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            return provider.contentResolver.insert(uri, values);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values) {
        try {
            // The callable's boxed row count is unboxed on return. A refusal gives 0, which looks
            // the same as an update that matched no rows.
            return (Integer) new ResolverUpdateCallable(provider, uri, values).call();
        } catch (SecurityException e) {
            return 0;
        }
    }

    @Override
    public int delete(Uri uri) {
        try {
            // A refusal gives 0, the same value as a delete that matched no rows.
            return (Integer) new ResolverDeleteCallable(provider, uri).call();
        } catch (SecurityException e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return provider.contentResolver.getType(uri);
    }

    @Override
    public void registerContentObserver(Uri uri, ContentObserver observer) {
        // Passing true makes the observer fire for changes under descendant URIs as well as uri
        // itself.
        provider.contentResolver.registerContentObserver(uri, true, observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        provider.contentResolver.unregisterContentObserver(observer);
    }

    @Override
    public void notifyChange(Uri uri) {
        // A null observer means no registered observer is excluded from the notification.
        provider.contentResolver.notifyChange(uri, null);
    }

    @Override
    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        // Not wrapped in a try, so a SecurityException from the provider reaches the caller, as
        // does FileNotFoundException.
        return provider.contentResolver.openInputStream(uri);
    }

    @Override
    public OutputStream openOutputStream(Uri uri) throws FileNotFoundException {
        return provider.contentResolver.openOutputStream(uri);
    }

    @Override
    public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException {
        return provider.contentResolver.openFileDescriptor(uri, mode);
    }
}
