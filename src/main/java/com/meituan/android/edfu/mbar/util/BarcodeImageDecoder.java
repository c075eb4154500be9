// Stand-in for the edfu mbar barcode SDK (outside SDK, native decoder): decodes an image file with
// zxing and reports the result (null when no code is found) to the callback on the calling thread.
package com.meituan.android.edfu.mbar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public final class BarcodeImageDecoder {
    public interface Callback {
        void onDecoded(DecodeResult result);
    }

    private BarcodeImageDecoder() {
    }

    public static void decode(String path, Callback callback, Context context) {
        callback.onDecoded(decodeFile(path));
    }

    private static DecodeResult decodeFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            DecodeResult decoded = new DecodeResult();
            decoded.rawText = result.getText();
            decoded.scanType = result.getBarcodeFormat() == BarcodeFormat.QR_CODE
                    ? DecodeResult.TYPE_QR_CODE : DecodeResult.TYPE_BAR_CODE;
            return decoded;
        } catch (NotFoundException e) {
            return null;
        }
    }
}
