/*
 * Decoder for a g model. It reads the model's stream field a through streamDecoder, which must be
 * set first, then wraps the bitmap through c.e with o.b_3.c_3, then a, then b.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.model.g;
import com.bumptech.glide.load.resource.bitmap.c;
import com.bumptech.glide.load.resource.gifbitmap.a;
import com.bumptech.glide.load.resource.gifbitmap.b;
import com.bumptech.glide.o;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the bitmap from the model's stream and closes the stream afterwards.
 */
class PicassoImageVideoBitmapDecoder implements d {
    public BitmapStreamDecoder streamDecoder;

    PicassoImageVideoBitmapDecoder() {
    }

    @Override
    public final k a(Object obj, int i, int i2) throws IOException {
        InputStream inputStream = ((g) obj).a;
        Bitmap bitmap;
        // A null stream skips decoding, and a null bitmap is passed on to c.e.
        if (inputStream != null) {
            try {
                bitmap = streamDecoder.decode(inputStream);
            } finally {
                // The close runs whether decode returns or throws, and a failing close is ignored.
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        } else {
            bitmap = null;
        }
        return new b(new a(c.e(bitmap, null, o.b_3.c_3), null));
    }

    @Override
    public final String getId() {
        return "com.squareup.picasso.PicassoImageVideoBitmapDecoder";
    }
}
