/*
 * Handles the MSI downloadFile call. It checks the URL and the optional filePath, picks the target
 * file, sends a streaming GET through the download call factory, and copies the body into that
 * file in the callback. The target is fixed before the request is sent, so the callback only
 * writes to it and then reports filePath for a caller-chosen path or tempFilePath for a cache
 * file. Validation, transport and write failures go to context.onFail with the codes defined here.
 * Any answered response, successful or not, ends in context.onSuccess with its status code.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactories;
import com.sankuai.meituan.kernel.net.msi.request.DownloadParam;
import com.sankuai.meituan.kernel.net.msi.request.DownloadResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.HeadersBuilder;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The MSI "downloadFile" API (ServiceLoader "download_new"): a GET through the MSI download
 * call factory, streamed into filePath or a new file in the app cache.
 */
public class DownloadApi implements IMsiApi {
    /**
     * Returned for a missing param, an unparsable URL or a filePath with a '..' segment; it has
     * the same value as ERROR_PARAM in the other MSI APIs.
     */
    public static final int ERROR_PARAM = 29999;
    /**
     * Returned when the transport fails or the body cannot be written to the target file.
     */
    public static final int ERROR_DOWNLOAD = 20003;

    @MsiApiMethod(name = "downloadFile", request = DownloadParam.class, response = DownloadResponse.class)
    public void downloadFile(final DownloadParam param, final MsiContext context) {
        // isValidUrl accepts only strings that HttpUrl can parse, so a null or relative URL stops
        // here before any file is chosen.
        if (param == null || !MsiRequestHelper.isValidUrl(param.url)) {
            context.onFail("url 格式不合法", ErrorCodes.of(ERROR_PARAM));
            return;
        }
        // An empty filePath is allowed and means a cache file. A non-empty one is rejected if any
        // segment is exactly '..', e.g. 'a/../b' fails while 'a/..b' passes.
        if (!TextUtils.isEmpty(param.filePath) && hasParentSegment(param.filePath)) {
            context.onFail("filePath 格式不合法", ErrorCodes.of(ERROR_PARAM));
            return;
        }
        Context appContext = context.getContext();
        // nanoTime gives each cache download its own name, e.g. msi_download_123456789; a given
        // filePath is used as written, relative or absolute.
        final File target = !TextUtils.isEmpty(param.filePath) ? new File(param.filePath)
                : new File(appContext.getCacheDir(), "msi_download_" + System.nanoTime());
        Request request = new Request.Builder()
                .url(param.url)
                .headers(HeadersBuilder.of(param.header).toHeaders())
                .timeout(param.timeout > 0 ? param.timeout : -1)
                .streaming(true)
                .build();
        MsiRequestHelper.retrofit(CallFactories.createCallFactory("download"))
                .build().newCall(request).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        DownloadResponse result = new DownloadResponse();
                        result.statusCode = response.code();
                        // A non-2xx status or a null body skips the write; the caller still gets
                        // onSuccess, with statusCode set and neither path field filled.
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                write(response.body().source(), target);
                            } catch (IOException e) {
                                // Returns after reporting the failure, so onSuccess is not also
                                // called for this response.
                                context.onFail("downloadFile:fail " + e.getMessage(), ErrorCodes.of(ERROR_DOWNLOAD));
                                return;
                            }
                            // Uses the same emptiness test that chose target, so a cache file is
                            // always reported as tempFilePath and a caller path as filePath.
                            if (TextUtils.isEmpty(param.filePath)) {
                                result.tempFilePath = target.getAbsolutePath();
                            } else {
                                result.filePath = target.getAbsolutePath();
                            }
                        }
                        context.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger.logError("download failed, url is " + param.url + ": " + t);
                        context.onFail("downloadFile:fail " + t.getMessage(), ErrorCodes.of(ERROR_DOWNLOAD));
                    }
                });
    }

    private static boolean hasParentSegment(String path) {
        // The regex splits on both '/' and '\', so backslash-separated paths are checked too.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates any missing parent directories, then copies the stream in 8192-byte chunks until
     * read returns -1. An existing file at target is overwritten from the start.
     * try-with-resources closes both streams, including the caller's in.
     */
    static void write(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream source = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
