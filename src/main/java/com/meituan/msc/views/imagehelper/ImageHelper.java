/*
 * Builds Picasso requests for image URIs. A base64 data URI is decoded, written to the app cache
 * directory and loaded from that file. Any other URI, or a data URI that fails to decode or write,
 * is passed to Picasso unchanged.
 */
package com.meituan.msc.views.imagehelper;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Load requests for image URIs the loader cannot read itself: a base64 data: URI is written to a
 * cache file, which is then loaded.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    public static RequestCreator createRequest(Context context, Uri uri) {
        String source = uri.toString();
        int comma = source.indexOf(',');
        // Needs a comma after "data:" and a ";base64" marker right before it; plain-text data URIs
        // skip decoding.
        if (source.startsWith("data:") && comma > 0 && source.substring(0, comma).endsWith(";base64")) {
            try {
                byte[] bytes = Base64.decode(source.substring(comma + 1), Base64.DEFAULT);
                // The file name comes from the source's hash code, so the same source always
                // writes to the same file, rewriting it each time.
                File file = new File(context.getCacheDir(), "msc_data_image_" + Integer.toHexString(source.hashCode()));
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(bytes);
                } finally {
                    // Closes the stream even when the write fails, before the exception reaches
                    // the fallback.
                    out.close();
                }
                return Picasso.with(context).load(file);
            } catch (IOException | IllegalArgumentException e) {
                return Picasso.with(context).load(uri);
            }
        }
        return Picasso.with(context).load(uri);
    }
}
