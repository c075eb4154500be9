/*
 * Mirrors the main ContentResolver calls on a content Uri: queries, insert, update, delete, MIME
 * type lookup, change observers, and opening streams or file descriptors. Callers must check the
 * results of query, insert, getType and the open methods for null, since these are marked
 * Nullable. The three open methods declare FileNotFoundException, so each open needs handling for
 * a target that cannot be opened.
 */
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The tag lists six storage, contacts and calendar read and write names through partOf rather than
 * a single value.
 */
@RequiresPermission(
        partOf = {"Storage.write", "Storage.read", "Contacts.write", "Contacts.read", "Calendar.write", "Calendar.read"}
)
public interface ContentResolverWrapper {
    @SuppressLint("MissingPermission")
    @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs);

    // Selection-string form of query; as in ContentResolver, selectionArgs fill the ? placeholders
    // in selection.
    @SuppressLint("MissingPermission")
    @Nullable
    Cursor queryWithSelection(
            @NonNull Uri uri,
            @Nullable String[] projection,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String sortOrder
    );

    @SuppressLint("MissingPermission")
    @Nullable
    Uri insert(@NonNull Uri uri, @Nullable ContentValues values);

    // update and delete take no selection arguments, so the Uri alone identifies what they act on.
    @SuppressLint("MissingPermission")
    int update(@NonNull Uri uri, @Nullable ContentValues values);

    @SuppressLint("MissingPermission")
    int delete(@NonNull Uri uri);

    @Nullable
    String getType(@NonNull Uri uri);

    void registerContentObserver(@NonNull Uri uri, @NonNull ContentObserver observer);

    void unregisterContentObserver(@NonNull ContentObserver observer);

    void notifyChange(@NonNull Uri uri);

    @Nullable
    InputStream openInputStream(@NonNull Uri uri) throws FileNotFoundException;

    @Nullable
    OutputStream openOutputStream(@NonNull Uri uri) throws FileNotFoundException;

    @Nullable
    ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException;
}
