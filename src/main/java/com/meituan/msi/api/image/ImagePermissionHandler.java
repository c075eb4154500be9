/*
 * Permission callback used before saving an image that a localId refers to. When storage
 * permission is granted, the localId is turned into a Uri. The source is copied into the
 * provider's cache under a content-hash name, and ImageApi.saveImage receives the copy's path. A
 * denied permission or failed copy ends in an error report instead.
 */
package com.meituan.msi.api.image;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.utils.LocalIdUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.ContentResolverWrapper;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.provider.PathProvider;
import com.meituan.msi.provider.TempStorageProvider;
import com.meituan.msi.util.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class ImagePermissionHandler implements MsiPermissionGuard.PermissionCallback {

    public final ImageApi imageApi;
    public final String localId;
    public final MsiContext context;
    public final boolean overwrite;

    public ImagePermissionHandler(ImageApi imageApi, String localId, MsiContext context, boolean overwrite) {
        this.imageApi = imageApi;
        this.localId = localId;
        this.context = context;
        this.overwrite = overwrite;
    }

    @Override
    public final void onPermissionResult(String requestId, String[] permissions, int[] grantResults, String msg) {
        // Stays empty when permission is denied, which routes to the "No storage permission" error
        // below.
        String path = "";
        if (MsiPermissionGuard.isGranted(grantResults)) {
            Uri uri = LocalIdUtils.getUri(localId);
            if (uri == null) {
                context.onError(500, "src is invalid", ErrorCodes.errorOf(20009));
                return;
            }
            File tmpFile = uriToFile("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString(), context, requestId);
            path = tmpFile == null ? null : tmpFile.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {
                context.onError(500, "src is invalid", ErrorCodes.errorOf(20008));
                return;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            imageApi.saveImage(localId, path, context, overwrite);
        } else {
            context.onError(500, "No storage permission", ErrorCodes.errorOf(20006));
        }
    }

    // Copies the source into the provider's cache directory; null when that fails.
    private File uriToFile(String src, MsiContext msiContext, String requestId) {
        try {
            String extension;
            String digest;
            InputStream stream;
            // A content stream is opened twice because hashing consumes the first one; the second
            // stream is used for the copy.
            if (src.startsWith("content://")) {
                Uri uri = Uri.parse(src);
                ContentResolverWrapper resolver = Privacy.createContentResolver(imageApi.context.getApplicationContext(), requestId);
                if (resolver == null) {
                    msiContext.onError(500, "", ErrorCodes.errorOf(59996));
                    return null;
                }
                InputStream digestStream = resolver.openInputStream(uri);
                extension = resolver.getType(uri);
                if (digestStream == null) {
                    msiContext.onError(500, "", ErrorCodes.errorOf(20010));
                    return null;
                }
                if (extension != null) {
                    // Turns the MIME type into a suffix, for example "image/jpeg" becomes ".jpeg".
                    extension = "." + extension.replace("image/", "");
                }
                digest = FileUtils.streamHash(digestStream);
                stream = resolver.openInputStream(uri);
            } else {
                // For a plain path the suffix comes from the path itself and is empty when the
                // path has none.
                extension = FileUtils.getExtension(src).isEmpty() ? "" : "." + FileUtils.getExtension(src);
                digest = FileUtils.fileHash(new File(src));
                stream = null;
            }
            // Naming by digest means identical content maps to the same cache file name, for
            // example tmp_<digest>.png.
            String fileName = "tmp_" + digest + extension;
            PathProvider provider = msiContext.getFileProvider();
            File file;
            if (provider instanceof TempStorageProvider) {
                file = new File(provider.getCachePath(), "tmp_" + msiContext.getOwnerInfo().name + "_" + fileName);
            } else {
                file = new File(provider.getCachePath(), fileName);
            }
            // Content sources are copied from the reopened stream; file paths are copied by path
            // with the request id.
            boolean copied = stream != null ? FileUtils.copyStream(stream, file.getAbsolutePath())
                    : FileUtils.copyFile(src, file.getAbsolutePath(), requestId);
            if (copied) {
                return file;
            }
        } catch (FileNotFoundException e) {
            // reported by the caller as an invalid source
        }
        // Reached when the copy fails or the source cannot be opened.
        return null;
    }
}
