/*
 * Serves compressImage by running a CompressImageTask on the executor. Serves
 * saveImageToPhotosAlbum in one of two ways: a network source goes to a shared OkHttpClient with
 * an ImageDownloadCallback, and a local source goes through a storage-write permission request
 * handled by ImagePermissionHandler. Both helpers receive this instance. saveImage is the public
 * step that inserts a MediaStore row, streams a file into it and answers the page. Each
 * saveImageToPhotosAlbum call here passes overwrite as false.
 */
package com.meituan.msi.api.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.util.ExecutorUtils;
import com.meituan.msi.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Image APIs: compressImage (see CompressImageTask) and saveImageToPhotosAlbum, which downloads a
 * network image or, with the storage permission, copies a local one into the cache and then adds
 * it to the photo album.
 */
public class ImageApi implements IMsiApi {
    /**
     * The application context, taken once per instance; saveImage writes through its
     * ContentResolver.
     */
    public final Context context = MsiConstants.getContext();
    private static OkHttpClient httpClient;

    @MsiApiMethod(name = "compressImage", request = CompressImageParam.class, response = CompressImageResponse.class)
    public void compressImage(CompressImageParam param, MsiContext msiContext) {
        ExecutorUtils.execute(new CompressImageTask(this, param, msiContext));
    }

    @MsiApiMethod(name = "saveImageToPhotosAlbum", request = saveImageApiParam.class)
    public void saveImageToPhotosAlbum(saveImageApiParam param, MsiContext msiContext) {
        // a page's path (relative, temp or package file) becomes the device path of its file
        String src = msiContext.getFileProvider().toLocalPath(param.filePath);
        // Only the http and https schemes are downloaded; any other source is treated as a local
        // path.
        if (src.startsWith("http://") || src.startsWith("https://")) {
            client().newCall(new Request.Builder().url(src).build())
                    .enqueue(new ImageDownloadCallback(this, msiContext, msiContext.getFileProvider(), false));
            return;
        }
        Activity activity = msiContext.getActivity();
        // With no _mt, the permission request runs with a null scene token.
        String token = param._mt == null ? null : param._mt.sceneToken;
        new MsiPermissionGuard().requestPermissions(activity, new String[]{"Storage.write"}, token,
                new ImagePermissionHandler(this, src, msiContext, false));
    }

    /**
     * One client is shared by all instances and made on first use. The lock keeps two threads from
     * each making one.
     */
    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * Adds the image file to the photo album under the file name of localId; with overwrite an
     * album entry of the same name is replaced.
     */
    public void saveImage(String localId, String path, MsiContext msiContext, boolean overwrite) {
        ContentResolver resolver = context.getContentResolver();
        // The album entry is named after the last path part of localId, or of path when localId is
        // null.
        String name = new File(localId == null ? path : localId).getName();
        // Deleting rows by display name drops every earlier entry with that name before the new
        // insert.
        if (overwrite) {
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{name});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        String extension = FileUtils.getExtension(name).toLowerCase();
        // The MIME type follows the lower-cased extension. For example, photo.JPG gives jpg and so
        // image/jpeg, a.png gives image/png, and an empty extension falls back to image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (extension.isEmpty() || "jpg".equals(extension) ? "jpeg" : extension));
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri means the provider refused the row, so nothing is copied.
        if (uri == null) {
            msiContext.onError(500, "save image failed", ErrorCodes.errorOf(20010));
            return;
        }
        // Both streams are closed when the block ends, whether the copy finishes or fails.
        try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            // The half-written row is removed, so a failed copy leaves no broken entry in the
            // album.
            resolver.delete(uri, null, null);
            msiContext.onError(500, "save image failed: " + e.getMessage(), ErrorCodes.errorOf(20010));
            return;
        }
        msiContext.onSuccess(EmptyResponse.INSTANCE);
    }
}
