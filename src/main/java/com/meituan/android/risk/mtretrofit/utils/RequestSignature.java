/*
 * Computes request signature headers for three HTTP stacks (the nvnetwork Request, the retrofit2
 * Request and the okhttp3 Request) by passing the same six inputs to
 * MTGuard.requestSignatureForBabelV4. Those inputs are the method, the URL, User-Agent,
 * Content-Encoding defaulted to an empty string, Content-Type defaulted to text/html, and the body
 * as bytes. Errors while reading the body or signing are caught. A failed signature is logged to
 * MonitorLog under a per-stack tag and returned as null, so callers must treat null as "no
 * signature headers". Every public method first checks its Robust patch hook and returns the
 * patch's result when a patch is installed for it.
 */
package com.meituan.android.risk.mtretrofit.utils;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.risk.mtretrofit.monitor.log.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;

import okio.Buffer;

public final class RequestSignature {

    /**
     * Robust hot-patch hook shared by all methods here; while it is null, every method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(40921998168520854L);
    }

    /**
     * Signs an nvnetwork request. requestBuilder must be the builder the request will be sent
     * from, because a body stream without mark support is drained here and replaced in that
     * builder. Returns null for a null request or a failed signature.
     */
    public static Map<String, String> signRequest(Request cacheRequest, Request.Builder requestBuilder) {

        Object[] objArr = { cacheRequest, requestBuilder };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12291258))
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12291258);

        if (cacheRequest == null) {
            return null;
        }
        String method = cacheRequest.method();
        String url = cacheRequest.url();

        String userAgent = null;
        String contentEncoding = null;
        String contentType = null;
        // With no header map, userAgent stays null and is passed to the signer as null, while the
        // other two fall back to their defaults below.
        if (cacheRequest.headers() != null) {
            userAgent = cacheRequest.headers().get("User-Agent");
            contentEncoding = cacheRequest.headers().get("Content-Encoding");
            contentType = cacheRequest.headers().get("Content-Type");
        }
        // Missing or empty values are normalised so the signer never sees null for these two. For
        // example, a GET with no headers is signed with encoding "" and type "text/html".
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }

        InputStream inputStream = cacheRequest.input();

        byte[] body;
        // A second patch point covering only body extraction, so a patch can change how the bytes
        // are read without replacing the whole method.
        Object[] objArrbody = { inputStream, requestBuilder };
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArrbody, null, changeQuickRedirect1, 1163744)) {
            body = (byte[])PatchProxy.accessDispatch(objArrbody, null, changeQuickRedirect1, 1163744);
        } else if(inputStream != null){
            try {
                // Marking with Integer.MAX_VALUE lets reset() rewind past a body of any length
                // once it has been read to the end.
                if (inputStream.markSupported()) {
                    inputStream.mark(Integer.MAX_VALUE);
                }
                int available = inputStream.available();
                // available() is only a size hint. If it reports 0, the buffer starts at 4096
                // bytes and grows as chunks are written.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(available > 0 ? available : 4 * 1024);
                byte[] buffer = new byte[4 * 1024];
                while (true) {
                    // Reads 4 KB chunks until end of stream (-1), so a body of any size ends up
                    // whole in bos.
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bos.write(buffer, 0, read);
                }
                // 不支持 reset 的流已被读完，需要把读出的内容重新放回 builder
                if (inputStream.markSupported()) {
                    // Rewinds the original stream so the same bytes are still there when the
                    // request is sent.
                    inputStream.reset();
                } else {
                    // The replacement stream holds exactly the bytes that are signed, so the sent
                    // body and the signed body match.
                    requestBuilder.input(new ByteArrayInputStream(bos.toByteArray()));
                }
                body = bos.toByteArray();
            } catch (Exception e) {
                body = null;
            }
        } else {
            body = null;
        }
        Map<String, String> signature = null;
        try {
            signature = MTGuard.requestSignatureForBabelV4(method, url, userAgent, contentEncoding, contentType, body);
        } catch (Exception e) {
            signature = null;
            MonitorLog.log("signature-nv", "exception = " + e.getMessage());
        }
        return signature;
    }

    /**
     * Signs a retrofit2 request. cacheRequest must be non-null, since it is dereferenced directly.
     * Returns null if the signer throws.
     */
    public static Map<String, String> signRetrofitRequest(com.sankuai.meituan.retrofit2.Request cacheRequest) {

        Object[] objArr = { cacheRequest };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14190971))
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14190971);

        String method = cacheRequest.method();
        String url = cacheRequest.url();

        String userAgent = null;
        String contentEncoding = null;
        String contentType = null;
        // The map is only checked for null; the values are read through header(name).
        if (cacheRequest.headers() != null) {
            userAgent = cacheRequest.header("User-Agent");
            contentEncoding = cacheRequest.header("Content-Encoding");
            contentType = cacheRequest.header("Content-Type");
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }

        byte[] body = null;
        RequestBody requestBody = cacheRequest.body();
        // A request without a body is signed with a null body.
        if (requestBody != null) {
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // The whole body is serialised into memory before signing.
                requestBody.writeTo(outputStream);
                body = outputStream.toByteArray();
            } catch (Exception e) {
                body = null;
                // A serialisation failure is logged, and signing continues with a null body.
                MonitorLog.log("signature-retrofit2","writeTo IOException:" + e.getMessage());
            } finally {
                closeQuietly(outputStream);
            }
        }

        Map<String, String> signature = null;
        try {
            signature = MTGuard.requestSignatureForBabelV4(method, url, userAgent, contentEncoding, contentType, body);
        } catch (Exception e) {
            signature = null;
            MonitorLog.log("signature-retrofit2", "signature exception = " + e.getMessage());
        }
        return signature;
    }

    /**
     * Signs an okhttp3 request. Content-Type comes first from the body's MediaType, then from the
     * Content-Type header, then defaults to text/html. For example, a JSON body typed
     * "application/json; charset=utf-8" is signed with that string even if the header says
     * something else.
     */
    public static Map<String, String> signOkHttpRequest(okhttp3.Request request) {

        Object[] objArr = { request };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14975965))
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14975965);

        if (request == null) return null;

        String method = request.method();
        // Uses the HttpUrl's string form, so the URL that is signed is the one okhttp will send.
        String url = request.url().toString();

        okhttp3.RequestBody requestBody = request.body();

        String contentType = null;
        if(requestBody != null) {
            MediaType mediaType = requestBody.contentType();
            if (mediaType != null) {
                contentType = mediaType.toString();
            }
        }

        String userAgent = null;
        String contentEncoding = null;
        if (request.headers() != null) {
            userAgent = request.header("User-Agent");
            contentEncoding = request.header("Content-Encoding");
            // The header is consulted only when the body supplied no media type.
            if (TextUtils.isEmpty(contentType)) {
                contentType = request.header("Content-Type");
            }
        }
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }

        byte[] body = null;
        if(requestBody != null) {
            Buffer buffer = null;
            try {
                // okio Buffer collects the body in memory, and readByteArray drains it into the
                // array that gets signed.
                buffer = new Buffer();
                requestBody.writeTo(buffer);
                body = buffer.readByteArray();
            } catch (Exception e) {
                // On failure, body keeps its initial null, and the request is still signed.
                MonitorLog.log("signature-okhttp3", "writeTo IOException:" + e.getMessage());
            } finally {
                closeQuietly(buffer);
            }
        }

        Map<String, String> signature = null;
        try {
            signature = MTGuard.requestSignatureForBabelV4(method, url, userAgent, contentEncoding, contentType, body);
        } catch (Exception e) {
            signature = null;
            MonitorLog.log("signature-okhttp3", "signature exception = " + e.getMessage());
        }
        return signature;
    }

    /**
     * Swallows only IOException. A null argument or any other exception still propagates to the
     * caller.
     */
    public static void closeQuietly(Closeable closeable) {

        Object[] objArr = { closeable };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9530342))
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9530342);
        else {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
