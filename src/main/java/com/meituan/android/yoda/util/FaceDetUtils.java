/*
 * Sends form fields, an optional content field and an optional file as one multipart/form-data
 * POST, and returns the server's HTTP status. Each part opens with the shared boundary, and the
 * closing boundary ends the body. Once opened, the connection is dropped when post returns or
 * throws.
 */
package com.meituan.android.yoda.util;

import com.meituan.android.yoda.bean.VideoEncryption;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Upload of the liveness video: a multipart POST of the form fields, the content and the file. */
public final class FaceDetUtils {
    private static final String BOUNDARY = "----yodaFaceBoundary";

    private FaceDetUtils() {
    }

    /** Returns the HTTP status of the upload. */
    public static int post(String url, Map<String, String> headers, Map<String, ?> params, String content,
                           File file, VideoEncryption encryption) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Set before the caller's headers, so a header of the same name in headers replaces
            // it.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // The key id travels as a request header, not as a form part.
            if (encryption != null && encryption.keyId != null) {
                connection.setRequestProperty("keyId", encryption.keyId);
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    // String.valueOf turns a null value into the text "null".
                    writeField(out, e.getKey(), String.valueOf(e.getValue()));
                }
            }
            if (content != null) {
                writeField(out, "content", content);
            }
            // A null or missing file sends no file part, and the request still goes out with the
            // other parts.
            if (file != null && file.exists()) {
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // The CRLF ends the file bytes so that the closing boundary starts on its own
                // line.
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // Reading the status sends the body and waits for the answer; an error status is
            // returned, not thrown.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static void writeField(DataOutputStream out, String name, String value) throws IOException {
        // writeBytes keeps only the low byte of each char, so the header text goes out one byte
        // per char while the value is encoded as UTF-8.
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
