/*
 * Runs the scanImage MSI API on real PNG files: one holds a QR code made by ZXing's QRCodeWriter,
 * the other is blank. Native graphics mode gives real Bitmap pixels and PNG compression, so the
 * decoder reads actual image data. Results come back through a proxy IMsiContext that records each
 * callback in one list, in call order.
 */
package com.meituan.android.edfu.mbar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.msi.api.scanimage.ScanImage;
import com.meituan.msi.api.scanimage.ScanImageParams;
import com.meituan.msi.api.scanimage.ScanImageResponse;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.provider.PathProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanImageTest {
    /** The MSI scanImage API decodes a QR code from an image file; an image without a code fails. */
    @Test
    public void decodesQrCodeFromImage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File qr = writePng(new QRCodeWriter().encode("kangarooa://scan", BarcodeFormat.QR_CODE, 200, 200), new File(dir, "qr.png"));
        // new BitMatrix(200) is a 200x200 matrix with no bits set, so the PNG comes out all white.
        File blank = writePng(new BitMatrix(200), new File(dir, "blank.png"));
        List<Object> results = new ArrayList<>();
        // The results are read right after these calls, so each scan is expected to report before
        // it returns: index 0 is the QR file, index 1 the blank one.
        new ScanImage().scanCodeWithImage(params(qr), context(results));
        new ScanImage().scanCodeWithImage(params(blank), context(results));
        ScanImageResponse.Item item = ((ScanImageResponse) results.get(0)).result.get(0);
        assertEquals("kangarooa://scan", item.result);
        assertEquals(DecodeResult.TYPE_QR_CODE, item.scanType);
        // A failure is recorded as the method name plus its argument.
        assertEquals("fail: scan image fail", results.get(1));
    }

    /**
     * Paints each matrix bit as a black or white pixel, then writes the bitmap as PNG, which is
     * lossless, so the quality value has no effect.
     */
    private static File writePng(BitMatrix matrix, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private static ScanImageParams params(File file) {
        ScanImageParams params = new ScanImageParams();
        // imageUrl is a plain file path; the PathProvider proxy hands paths back unchanged.
        params.imageUrl = file.getPath();
        return params;
    }

    private static IMsiContext context(final List<Object> results) {
        // Every PathProvider method returns its first argument, so the path is used as given.
        final PathProvider paths = (PathProvider) Proxy.newProxyInstance(PathProvider.class.getClassLoader(),
                new Class<?>[]{PathProvider.class}, (proxy, method, args) -> args[0]);
        return (IMsiContext) Proxy.newProxyInstance(IMsiContext.class.getClassLoader(),
                new Class<?>[]{IMsiContext.class}, (proxy, method, args) -> {
                    // getProvider returns the path proxy, whichever provider is asked for.
                    if (method.getName().equals("getProvider")) {
                        return paths;
                    }
                    // Every other call is recorded: onSuccess stores its argument as is, and any
                    // other method stores name: argument. Each call returns null.
                    results.add(method.getName().equals("onSuccess") ? args[0] : method.getName() + ": " + args[0]);
                    return null;
                });
    }
}
