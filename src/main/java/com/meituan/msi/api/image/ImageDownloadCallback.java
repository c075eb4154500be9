/*
 * OkHttp callback that streams a downloaded image body into a uniquely named file in the
 * provider's cache. It then passes the file's alias and path to ImageApi.saveImage. Network
 * failures, non-2xx responses and write errors are each reported to the context with their own
 * error code.
 */
package com.meituan.msi.api.image;

import android.text.TextUtils;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.PathProvider;
import com.meituan.msi.provider.TempStorageProvider;
import com.meituan.msi.util.StreamUtils;
import com.meituan.msi.util.file.FileReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ImageDownloadCallback implements Callback {
    public final ImageApi imageApi;
    public final MsiContext context;
    public final PathProvider provider;
    public final boolean overwrite;

    public ImageDownloadCallback(ImageApi imageApi, MsiContext context, PathProvider pathProvider, boolean overwrite) {
        this.imageApi = imageApi;
        this.context = context;
        this.provider = pathProvider;
        this.overwrite = overwrite;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Transport-level failure, such as no connection; the exception message is passed through
        // as the error text.
        context.onError(500, e.getMessage(), ErrorCodes.errorOf(20001));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String path = null;
        InputStream stream = null;
        FileOutputStream outputStream = null;
        try {
            String targetFile;
            if (provider instanceof TempStorageProvider) {
                // The random UUID keeps concurrent downloads from sharing a file; the name has no
                // extension.
                targetFile = new File(provider.getCachePath(), "tmp_" + context.getOwnerInfo().name + "_" + UUID.randomUUID().toString()).getAbsolutePath();
            } else {
                targetFile = new File(provider.getCachePath(), "tmp_img_info_" + UUID.randomUUID().toString()).getAbsolutePath();
                FileReporter.report(MsiConstants.MSI_IMAGE_TAG);
            }
            // The body stream is taken before the status check so the finally block closes it even
            // when the response is rejected.
            stream = response.body().byteStream();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at end of stream, so a zero-length read simply loops again.
            while ((length = stream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            // path is set only after the whole body is written and flushed; any exception returns
            // before reaching the save step.
            path = targetFile;
        } catch (Exception e) {
            context.onError(500, e.getMessage(), ErrorCodes.errorOf(20012));
            return;
        } finally {
            StreamUtils.closeQuietly(stream, outputStream);
        }

        if (!TextUtils.isEmpty(path)) {
            // The alias is resolved from the bare file name, which the provider maps back to its
            // cache directory.
            final String tempId = new File(path).getName();
            final String localId = provider.resolveAlias(tempId);
            imageApi.saveImage(localId, path, context, overwrite);
        } else {
            context.onFailure("获取信息失败", ErrorCodes.errorOf(20013));
        }
    }
}
