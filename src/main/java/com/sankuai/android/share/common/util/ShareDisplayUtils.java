/*
 * Converts dp to pixels (dip2px and dp2px both forward to dpToPx) and adds https to scheme-less
 * image URLs. It writes bitmaps as PNG files under the cache's "share" folder and returns their
 * paths. It also writes JPEGs into the MediaStore image collection. The album path runs
 * saveImageToAlbum, then loadBitmap (formatImageUrl, then ShareImageLoader.decode), then
 * saveBitmapToAlbum; saveToAlbum goes through viewToBitmap instead. File failures come back as a
 * null path or false.
 */
package com.sankuai.android.share.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.sankuai.android.share.util.ShareLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sizes and images of the share SDK: dp conversion, share images saved to the cache for channels
 * that take a file, and images saved to the photo album.
 */
public final class ShareDisplayUtils {
    private ShareDisplayUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 1.5 gives 15.0 + 0.5, which is 15, and 3 dp at density 2.625 gives
        // 7.875 + 0.5, which is 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Image URLs without a scheme ("//host/x.png") get https. */
    public static String formatImageUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /** Saves the bitmap as a PNG in the share cache; returns its path, null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "share");
        // The exists check comes first because mkdirs returns false for a directory that already
        // exists.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Each save writes a new file named by the current milliseconds. The method removes no
        // earlier files.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            ShareLogger.log("saveBitmap failed: " + e.getMessage());
            return null;
        }
    }

    public static String getBitmapPath(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    public static String getShareBitmapPath(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    /** Draws a laid-out view into a bitmap. */
    public static Bitmap viewToBitmap(View view) {
        // createBitmap throws for a zero width or height. A view that has not been laid out yet
        // therefore gives a 1×1 bitmap.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean saveToAlbum(Context context, View view) {
        return saveBitmapToAlbum(context, viewToBitmap(view));
    }

    /** Downloads (or reads) the image and adds it to the photo album. */
    public static boolean saveImageToAlbum(Context context, String imageUrl) {
        // The image is fetched and decoded on the calling thread, which a network URL needs to be
        // off the main thread.
        Bitmap bitmap = loadBitmap(imageUrl);
        return bitmap != null && saveBitmapToAlbum(context, bitmap);
    }

    public static boolean saveImage(Context context, String imageUrl) {
        return saveImageToAlbum(context, imageUrl);
    }

    private static Bitmap loadBitmap(String imageUrl) {
        return ShareImageLoader.decode(formatImageUrl(imageUrl));
    }

    private static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert returns null when the provider refuses the row, and in that case nothing was
        // written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return true;
            }
        } catch (IOException | RuntimeException e) {
            ShareLogger.log("saveToAlbum failed: " + e.getMessage());
        }
        // This runs when compress reported false or the write threw. It removes the row inserted
        // above so the album keeps no empty entry.
        context.getContentResolver().delete(uri, null, null);
        return false;
    }
}
