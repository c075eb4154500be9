/*
 * Decodes an image from a local path and writes a scaled, re-encoded copy into the path provider's
 * cache directory. The source path is resolved through the context's PathProvider. The image is
 * optionally shrunk by the percentage in _mt.scale and saved with a quality clamped to 0..100. On
 * success the context receives the new file's alias and size; the other outcomes go to onFailure
 * or onError with a distinct error code and return early.
 */
package com.meituan.msi.api.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.PathProvider;
import com.meituan.msi.provider.TempStorageProvider;
import com.meituan.msi.util.StreamUtils;
import com.meituan.msi.util.file.FileReporter;
import com.meituan.msi.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class CompressImageTask implements Runnable {
    public final ImageApi imageApi;
    public final CompressImageParam param;
    public final MsiContext context;

    public CompressImageTask(ImageApi imageApi, CompressImageParam param, MsiContext context) {
        this.imageApi = imageApi;
        this.param = param;
        this.context = context;
    }

    @Override
    public final void run() {
        // A src holding the literal text "null" is rejected here, before any path resolution is
        // attempted.
        if (TextUtils.equals("null", param.src)) {
            context.onFailure("parameter error: parameter.src should be String instead of Null", ErrorCodes.errorOf(29999));
            return;
        }
        // Percentage of the original dimensions to keep; 100 means the bitmap is saved at full
        // size.
        int compressLevel = 100;
        if (param._mt != null) {
            compressLevel = param._mt.scale;
        }
        PathProvider provider = context.getFileProvider();
        String absolutePath = provider.toLocalPath(param.src);

        // The provider returned no local path for src, so there is nothing to open.
        if (TextUtils.isEmpty(absolutePath)) {
            context.onFailure("parameter error: parameter.src should be String instead of Null", ErrorCodes.errorOf(10099));
            return;
        }

        int quality = param.quality;
        // Clamps out-of-range input, for example 150 becomes 100 and -5 becomes 0.
        quality = fixCompressQuality(quality);
        InputStream is = null;

        try {
            is = new FileInputStream(absolutePath);
        } catch (FileNotFoundException e) {
            MsiLog.logError("compressImage inputStream failed");
        }

        // The catch above only logs, so a missing file is detected by the stream still being null.
        if (is == null) {
            context.onError(400, "file does't exist " + param.src,
                    ErrorCodes.errorOf(20003));
            return;
        }

        // Decode the image; the options also receive its mime type:
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Full pixels are decoded, and this same options object carries outMimeType out of
        // decodeStream for getFormat.
        options.inJustDecodeBounds = false;
        Bitmap inputBitmap = null;

        try {
            inputBitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            context.onError(500, "decode bitmap out of Memory", ErrorCodes.errorOf(20004));
            StreamUtils.closeQuietly(is);
            return;
        }

        // The format is checked before the bitmap, so a decode that produced no MIME type reports
        // "unsupported format" (20005) rather than "decode bitmap is null".
        Bitmap.CompressFormat format = getFormat(options);
        if (format == null) {
            context.onError(500, "unsupported format", ErrorCodes.errorOf(20005));
            StreamUtils.closeQuietly(is);
            return;
        }

        if (inputBitmap == null) {
            context.onError(500, "decode bitmap is null", ErrorCodes.errorOf(20006));
            StreamUtils.closeQuietly(is);
            return;
        }

        String extensionForFormat = getExtensionForFormat(format);
        String destFileName = getTempFileName(extensionForFormat);

        String saveDir;
        if (provider instanceof TempStorageProvider) {
            saveDir = new File(provider.getCachePath(), "tmp_" + context.getOwnerInfo().name + "_" + destFileName).getAbsolutePath();
        } else {
            saveDir = new File(provider.getCachePath(), destFileName).getAbsolutePath();
            FileReporter.report(MsiConstants.MSI_IMAGE_TAG);
        }

        FileUtils.createFile(new File(saveDir));

        try {
            // Integer percentage scaling, for example 1000x800 at scale 50 gives 500x400; a scale
            // of 0 yields zero sizes and leaves the bitmap unscaled.
            int width = inputBitmap.getWidth() * compressLevel / 100;
            int height = inputBitmap.getHeight() * compressLevel / 100;

            if (width > 0 && height > 0 && compressLevel != 100) {
                Bitmap result = Bitmap.createScaledBitmap(inputBitmap, width, height, true);
                // The unscaled bitmap is released at once because only the scaled copy is used
                // from here on.
                inputBitmap.recycle();
                inputBitmap = result;
            }

            File saveFile = new File(saveDir);
            if (FileUtils.saveBitmap(inputBitmap, saveFile, format, quality)) {
                CompressImageResponse response = new CompressImageResponse();
                if (provider instanceof TempStorageProvider) {
                    response.tempFilePath = "msifile://tmp_" + context.getOwnerInfo().name + "_" + destFileName;
                } else {
                    response.tempFilePath = provider.resolveAlias(destFileName);
                }
                response.size = FileUtils.getFileSize(saveDir);
                // Thread.interrupted also clears the flag; an interruption that arrives after
                // saving counts as a timeout, so the written file is deleted instead of reported.
                if (Thread.interrupted()) {
                    FileUtils.deleteFile(saveDir);
                    context.onError(500, "compress failed:task timeout", ErrorCodes.innerErrorOf(10001));
                } else {
                    context.onSuccess(response);
                }
            } else {
                context.onError(500, "compress failed", ErrorCodes.errorOf(20010));
            }
        } catch (OutOfMemoryError e) {
            context.onError(500, "compress out of memory", ErrorCodes.errorOf(20008));
            FileUtils.deleteFile(saveDir);
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path past decoding, including the out-of-memory catch, so the
                // bitmap and input stream are always released; a close failure adds its own error
                // report.
                inputBitmap.recycle();
                is.close();
            } catch (IOException e) {
                context.onError(500, "close file ioSteam failed", ErrorCodes.errorOf(20009));
            }
        }
    }

    /**
     * Limits the JPEG quality to the 0..100 range accepted by Bitmap.compress.
     */
    private int fixCompressQuality(int quality) {
        if (quality < 0) {
            return 0;
        }
        if (quality > 100) {
            return 100;
        }
        return quality;
    }

    // Every accepted image type is re-encoded as JPEG.
    private Bitmap.CompressFormat getFormat(BitmapFactory.Options options) {
        String outMimeType = options.outMimeType;
        if (outMimeType == null) {
            return null;
        }
        switch (outMimeType.toLowerCase()) {
            case "image/jpeg":
            case "image/png":
            case "jpg":
            case "png":
            case "jpeg":
            case "image/pjpeg":
            case "image/x-png":
                return Bitmap.CompressFormat.JPEG;
            default:
                return null;
        }
    }

    /**
     * Maps the output format to a file extension; since getFormat only yields JPEG, names end in
     * "jpg".
     */
    private String getExtensionForFormat(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG:
                return "jpg";
            case PNG:
                return "png";
            case WEBP:
                return "webp";
            default:
                return null;
        }
    }

    /**
     * Builds a unique name of the form tmp_<random UUID>.<extension>, with the lock taken on the
     * shared ImageApi instance.
     */
    private String getTempFileName(String extension) {
        synchronized (imageApi) {
            return "tmp_" + UUID.randomUUID().toString() + "." + extension;
        }
    }
}
