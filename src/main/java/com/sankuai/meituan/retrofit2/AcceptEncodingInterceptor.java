/*
 * Adds an Accept-Encoding header to outgoing requests, then handles brotli or gzip encoding on the
 * responses. intercept first decides whether brotli may be offered. That decision uses global
 * config switches, a shared failure counter, library availability, a per-request marker header,
 * and URL patterns or prefixes checked with matchesPattern. It then rewrites the request's
 * Accept-Encoding and passes it down the chain. Brotli responses are rebuilt with a decompressed
 * body and gzip responses are wrapped, both without the encoding and length headers. Brotli decode
 * failures raise BrCompressConfig.exceptionCount, which later requests read to stop offering
 * brotli.
 */
package com.sankuai.meituan.retrofit2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.BrotliSupport;
import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.retrofit2.ext.BrCompressConfig;
import com.sankuai.meituan.retrofit2.raw.BasicRawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

/**
 * Stateless apart from the static patch hook, so one instance can serve any number of chains.
 */
public final class AcceptEncodingInterceptor implements Interceptor {

    /**
     * Shared by every method as the argument to PatchProxy.isSupport; whenever that check
     * succeeds, the method returns what PatchProxy.accessDispatch gives instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matches str against pattern, where each '%' in the pattern stands for any run of characters.
     */
    public final boolean matchesPattern(String str, String pattern) {
        Object[] objArr = {str, pattern};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Patch hook: a registered handler replaces the whole matching logic below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15992495)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15992495)).booleanValue();
        } else if (pattern == null) {
            return false;
        } else {
            // Without a wildcard the pattern must equal the string exactly.
            if (!pattern.contains("%")) {
                return str.equals(pattern);
            }
            if ("%".equals(pattern)) {
                return true;
            }
            // A limit of -1 keeps trailing empty pieces, so "a%" splits into ["a", ""] and the
            // piece count is always the number of '%' plus one.
            String[] split = pattern.split("%", -1);
            // With one '%' the pattern is a prefix, a suffix or both.
            if (split.length == 2) {
                if (split[1].isEmpty()) {
                    return str.startsWith(split[0]);
                }
                if (split[0].isEmpty()) {
                    return str.endsWith(split[1]);
                }
                boolean z = str.startsWith(split[0]) && str.endsWith(split[1]);
                // The length check stops prefix and suffix from sharing characters: "ab%ba"
                // against "aba" starts and ends correctly, but 3 < 4 so it fails.
                return str.length() >= split[1].length() + split[0].length() && z;
            } else if (split.length != 3 || !split[0].isEmpty() || !split[2].isEmpty()) {
                // i is the position in str from which the next piece must be found.
                int i = 0;
                if (!split[0].isEmpty()) {
                    if (!str.startsWith(split[0])) {
                        return false;
                    }
                    i = split[0].length();
                }
                for (int i2 = 1; i2 < split.length - 1; i2++) {
                    if (!split[i2].isEmpty()) {
                        // Searching from the cursor forces pieces to appear in pattern order. For
                        // example, "api.%/v1/%.json" against "api.x.com/v1/list.json" finds "/v1/"
                        // at 9 after the prefix, then checks the ".json" suffix.
                        int indexOf = str.indexOf(split[i2], i);
                        if (indexOf == -1) {
                            return false;
                        }
                        i = split[i2].length() + indexOf;
                    }
                }
                // An empty last piece means the pattern ended with '%', so any tail is accepted.
                return split[split.length - 1].isEmpty() ? true : str.endsWith(split[split.length - 1]);
            } else if (split[1].isEmpty() || str.contains(split[1])) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final BasicRawResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15237124)) {
            return (BasicRawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15237124);
        }
        // z records whether brotli is offered; it stays false unless a rule below sets it.
        boolean z = false;
        Request request = chain.request();
        Object[] objArr2 = {request};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // Decide whether this request may ask for brotli compression
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 468587)) {
            z = ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 468587)).booleanValue();
        } else if (BrCompressConfig.isBrEnabled() && BrCompressConfig.exceptionCount.get() < BrCompressConfig.maxExceptionCount() && BrotliSupport.isAvailable()) {
            try {
                // A marker header value of "1" forces brotli regardless of URL rules.
                if ("1".equals(request.header("retrofit-enable-br"))) {
                    RetrofitLog.log("request enable br, url:" + request.url());
                    z = true;
                } else {
                    URL url = new URL(request.url());
                    String str = url.getHost() + url.getPath();
                    // Patterns are tried first; prefixes are consulted only if no pattern matched.
                    if (BrCompressConfig.isPatternMatchEnabled()) {
                        Set<String> patterns = BrCompressConfig.getBrPatterns();
                        if (str != null && patterns != null) {
                            Iterator<String> it = patterns.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    if (matchesPattern(str, it.next())) {
                                        z = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    if (!z) {
                        Set<String> prefixes = BrCompressConfig.getBrPrefixes();
                        if (str != null && prefixes != null) {
                            // A "*" entry in the prefix set enables brotli for every URL.
                            if (prefixes.contains("*")) {
                                z = true;
                            } else {
                                Iterator<String> it2 = prefixes.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        break;
                                    }
                                    String next = it2.next();
                                    if (next != null && str.startsWith(next)) {
                                        z = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed URL or other failure is printed and leaves brotli off for this
                // request, because z is set true only as the last step of each branch.
                System.out.println("supportBrCompress exception: " + e);
            }
        }
        // The interceptor takes over encoding only when the caller set neither Accept-Encoding nor
        // Range. Responses to requests with either header skip all decoding below.
        boolean z3 = request.header("Accept-Encoding") == null && request.header("Range") == null;
        if (z3) {
            Request.Builder newBuilder = request.newBuilder();
            if (z) {
                // The marker header is internal and is stripped before the request leaves.
                if (request.header("retrofit-enable-br") != null) {
                    newBuilder.removeHeader("retrofit-enable-br");
                }
                newBuilder.header("Accept-Encoding", "gzip,br");
            } else {
                newBuilder.header("Accept-Encoding", "gzip");
            }
            request = newBuilder.build();
        }
        BasicRawResponse proceed = chain.proceed(request);
        // Brotli decoding needs all of these: brotli was offered, this interceptor set the header,
        // the server answered "br", and the method and response carry a body.
        if (z && z3 && "br".equalsIgnoreCase(HttpHeaderUtils.getHeader("Content-Encoding", proceed.headers())) && HttpHeaderUtils.hasBody(request.method(), proceed)) {
            // Config picks between a byte-array-backed body and a stream-backed body. Both
            // decompress the whole payload up front.
            if (BrCompressConfig.useByteArrayBody()) {
                Object[] objArr3 = {proceed};
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 4658689)) {
                    return (BasicRawResponse) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 4658689);
                }
                String responseUrl = proceed.url();
                String reason = proceed.reason();
                int code = proceed.code();
                // Encoding and length headers are dropped because the decoded body no longer
                // matches them.
                ResponseHeaders headers = ResponseHeaders.of(proceed.headers()).newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
                ResponseBody body = proceed.body();
                InputStream stream = body.source();
                Object[] objArr4 = {stream};
                ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
                byte[] bytes;
                if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 60631)) {
                    bytes = (byte[]) PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 60631);
                } else {
                    // The full compressed body is read into memory before decompressing;
                    // try-with-resources closes the source even when decoding throws.
                    try (BufferedSource source = Okio.buffer(Okio.source(stream))) {
                        Buffer buffer = new Buffer();
                        source.readAll(buffer);
                        bytes = BrotliSupport.decompress(buffer.readByteArray());
                        buffer.close();
                    } catch (IBrotliService.BrotliException e) {
                        // Each decode failure bumps the shared counter that gates brotli in the
                        // enable check, then the exception propagates to the caller.
                        int count = BrCompressConfig.exceptionCount.incrementAndGet();
                        RetrofitLog.log("createBrDecompressInputStream exception code: " + e.getErrorCode() + ", msg: " + e.getMessage() + ", exceptionCount:" + count);
                        throw e;
                    } catch (IOException e) {
                        // A read error is passed on to the caller as an exception.
                        throw e;
                    }
                }
                // The original body is kept alongside the decoded bytes in BrotliResponseBody.
                return new BrotliResponse(responseUrl, code, reason, headers, new BrotliResponseBody(body, bytes));
            }
            Object[] objArr3 = {proceed};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 3431577)) {
                return (BasicRawResponse) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 3431577);
            }
            String responseUrl = proceed.url();
            String reason = proceed.reason();
            int code = proceed.code();
            ResponseHeaders headers = ResponseHeaders.of(proceed.headers()).newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
            ResponseBody body = proceed.body();
            // The new body keeps the original content type but resets its content length, since
            // the decompressed size differs.
            ResponseBody.Builder bodyBuilder = new ResponseBody.Builder(body);
            bodyBuilder.contentType(body.contentType());
            ResponseBody.Builder bodyBuilder2 = bodyBuilder.resetContentLength();
            InputStream stream = body.source();
            Object[] objArr4 = {stream};
            ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
            InputStream decoded;
            if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 12415176)) {
                decoded = (InputStream) PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 12415176);
            } else {
                try (BufferedSource source = Okio.buffer(Okio.source(stream))) {
                    Buffer buffer = new Buffer();
                    source.readAll(buffer);
                    byte[] bytes = BrotliSupport.decompress(buffer.readByteArray());
                    buffer.close();
                    // Decoded bytes are exposed as a stream so the body builder can take them as
                    // its source.
                    decoded = new ByteArrayInputStream(bytes);
                } catch (IBrotliService.BrotliException e) {
                    int count = BrCompressConfig.exceptionCount.incrementAndGet();
                    RetrofitLog.log("createBrDecompressInputStream exception code: " + e.getErrorCode() + ", msg: " + e.getMessage() + ", exceptionCount:" + count);
                    throw e;
                } catch (IOException e) {
                    // Read errors propagate unchanged and, unlike brotli errors, do not touch the
                    // failure counter.
                    throw e;
                }
            }
            bodyBuilder2.source(decoded);
            ResponseBody decodedBody = bodyBuilder2.build();
            BasicRawResponse.Builder responseBuilder = new BasicRawResponse.Builder();
            responseBuilder.url(responseUrl);
            responseBuilder.code(code);
            responseBuilder.reason(reason);
            // The rebuilt response keeps the original URL, status code and reason, with the
            // stripped header list.
            BasicRawResponse.Builder responseBuilder2 = responseBuilder.headers(headers.toList());
            responseBuilder2.body(decodedBody);
            return responseBuilder2.build();
        }
        // Gzip handling does not depend on z: any response whose Content-Encoding is gzip and that
        // has a body is wrapped, as long as this interceptor set Accept-Encoding.
        if (!(!z3 || !"gzip".equalsIgnoreCase(HttpHeaderUtils.getHeader("Content-Encoding", proceed.headers())) || !HttpHeaderUtils.hasBody(request.method(), proceed))) {
            Object[] objArr3 = {proceed};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 6896744)) {
                return (BasicRawResponse) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 6896744);
            }
            String responseUrl = proceed.url();
            String reason = proceed.reason();
            int code = proceed.code();
            ResponseHeaders headers = ResponseHeaders.of(proceed.headers()).newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
            ResponseBody body = proceed.body();
            // The body is wrapped in GzipResponseBody, and the response carries the same headers
            // minus encoding and length.
            proceed = new GzipResponse(responseUrl, code, reason, headers, new GzipResponseBody(body));
        }
        // All other responses, including those to requests carrying their own Accept-Encoding or
        // Range, pass through unchanged.
        return proceed;
    }
}
