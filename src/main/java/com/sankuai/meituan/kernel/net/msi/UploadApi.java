/*
 * Handles the MSI uploadFile call. After checking the URL, the file and the field name, it sends a
 * POST whose body is a MultipartBody built from formData and the file, through the upload call
 * factory. Any HTTP answer returns through onSuccess with status, headers and the body as plain
 * text. Transport failures go to onFail with ERROR_UPLOAD. The file is read only when the call
 * writes the body, not when the request is built.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactories;
import com.sankuai.meituan.kernel.net.msi.request.RequestResponse;
import com.sankuai.meituan.kernel.net.msi.request.UploadParam;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.HeadersBuilder;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The MSI "uploadFile" API (ServiceLoader "upload_new"): a multipart/form-data POST of the form
 * fields and the file through the MSI upload call factory.
 */
public class UploadApi implements IMsiApi {
    /**
     * Shares its value with the other MSI APIs and is returned for any invalid argument below.
     */
    public static final int ERROR_PARAM = 29999;
    public static final int ERROR_UPLOAD = 20004;

    @MsiApiMethod(name = "uploadFile", request = UploadParam.class, response = RequestResponse.class)
    public void uploadFile(final UploadParam param, final MsiContext context) {
        // The path must name an existing regular file at call time, so a directory fails; name is
        // required because it labels the file part.
        if (param == null || !MsiRequestHelper.isValidUrl(param.url) || TextUtils.isEmpty(param.filePath)
                || !new File(param.filePath).isFile() || TextUtils.isEmpty(param.name)) {
            context.onFail("uploadFile:fail invalid param", ErrorCodes.of(ERROR_PARAM));
            return;
        }
        // Caller headers go in as given; the multipart type with its boundary comes from
        // MultipartBody.contentType.
        List<Header> headers = HeadersBuilder.of(param.header).toHeaders();
        Request request = new Request.Builder()
                .url(param.url)
                .method("POST")
                .headers(headers)
                .timeout(param.timeout > 0 ? param.timeout : -1)
                .body(new MultipartBody(param.name, new File(param.filePath), param.formData))
                .build();
        MsiRequestHelper.retrofit(CallFactories.createCallFactory("upload"))
                .build().newCall(request).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        RequestResponse result = new RequestResponse();
                        result.statusCode = response.code();
                        result.header = new LinkedHashMap<>();
                        for (Header header : response.headers()) {
                            result.header.put(header.getName(), header.getValue());
                        }
                        // Passing false means the body is never parsed, even when it is JSON text;
                        // a missing body becomes an empty string.
                        result.data = RequestApi.toData(response.body() == null ? "" : response.body().string(), false);
                        context.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger.logError("upload failed, url is " + param.url + ": " + t);
                        context.onFail("uploadFile:fail " + t.getMessage(), ErrorCodes.of(ERROR_UPLOAD));
                    }
                });
    }

    /** Form fields, then the file part. */
    static final class MultipartBody extends RequestBody {
        private static final Charset UTF8 = Charset.forName("UTF-8");
        /**
         * A random UUID per body keeps the boundary distinct from the part contents; contentType
         * and writeTo both read this one value.
         */
        private final String boundary = "msi-" + UUID.randomUUID();
        private final String name;
        private final File file;
        /**
         * May be null, meaning no form fields; keys and values are written into the part text as
         * given.
         */
        private final Map<String, String> fields;

        MultipartBody(String name, File file, Map<String, String> fields) {
            this.name = name;
            this.file = file;
            this.fields = fields;
        }

        @Override
        public String contentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        /**
         * Writes each field as its own part, then the file part, then the closing delimiter. For
         * example, with boundary B and field k=v, the output is '--B', 'Content-Disposition:
         * form-data; name="k"', a blank line and 'v', followed by the file part and '--B--'.
         */
        @Override
        public void writeTo(OutputStream out) throws IOException {
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(UTF8));
                }
            }
            // The file part always has the octet-stream type and carries only the file's name, not
            // its directories.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
            // The file is opened at write time and closed even if copying throws; out is left open
            // for the caller.
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The leading CRLF ends the file data before the final delimiter, whose trailing '--'
            // marks the end of the body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(UTF8));
        }
    }
}
