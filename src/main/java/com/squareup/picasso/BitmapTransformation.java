/*
 * Abstract Transformation base whose createBitmap gets a bitmap of the given size and config
 * through o.b_3.c_3. The constructor discards the application context it fetches.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.o;

public abstract class BitmapTransformation implements Transformation {
    public BitmapTransformation(Context context) {
        context.getApplicationContext();
    }

    public final Bitmap createBitmap(int i, int i2, Bitmap.Config config) {
        return o.b_3.c_3.b(i, i2, config);
    }
}
