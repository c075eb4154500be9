/*
 * Decoder for a File model. The streamDecoder field must be set before a is called. The bitmap it
 * returns is passed, together with o.b_3.c_3, to c.e, and the result is wrapped in a and then b.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.resource.bitmap.c;
import com.bumptech.glide.load.resource.gifbitmap.a;
import com.bumptech.glide.load.resource.gifbitmap.b;
import com.bumptech.glide.o;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The file stream is opened and closed around decode(), which reads the bitmap from it.
 */
class PicassoFileToStreamDecoder implements d {
    public BitmapStreamDecoder streamDecoder;

    PicassoFileToStreamDecoder() {
    }

    @Override
    public final k a(Object obj, int i, int i2) throws IOException {
        // A model that is not a File fails here with ClassCastException before any stream is
        // opened.
        File file = (File) obj;
        InputStream stream = null;
        Bitmap bitmap;
        try {
            stream = new FileInputStream(file);
            bitmap = streamDecoder.decode(stream);
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            // Errors from close are ignored, so the decode failure is the one rethrown.
            throw th;
        }
        try {
            stream.close();
        } catch (IOException e) {
        }
        return new b(new a(c.e(bitmap, null, o.b_3.c_3), null));
    }

    @Override
    public final String getId() {
        return "com.squareup.picasso.PicassoFileToStreamDecoder";
    }
}
