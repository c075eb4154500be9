/*
 * Keeps one process-wide instance, built on the first with() call from the application context, or
 * from the given context when that is null. Each load overload wraps its source in a
 * RequestCreator tied to this instance, which reaches Glide through glide().
 */
package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * The app's image loader (the in-house Picasso API), loading through Glide.
 */
public final class Picasso {
    private static volatile Picasso singleton;

    /** Where a loaded image came from. */
    public enum LoadedFrom {
        MEMORY, DISK, NETWORK
    }

    final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    /** The process-wide loader. */
    public static Picasso with(Context context) {
        // Double-checked locking on the volatile field. Once the instance exists, later calls
        // ignore the context they pass.
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return singleton;
    }

    RequestManager glide() {
        return Glide.with(context);
    }

    public RequestCreator load(String url) {
        return new RequestCreator(this, url);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(this, resourceId);
    }

    public RequestCreator load(File file) {
        return new RequestCreator(this, file);
    }
}
