/*
 * Prepares outgoing requests for risk checks and inspects their responses within an OkHttp chain.
 * intercept first calls prepareRequest. When CommonParamUtils.needIntercept accepts the URL,
 * prepareRequest either copies the request unchanged (its query already has csecversion) or hands
 * it to signRequest for common parameters, common headers and signature headers, then adds
 * yodaReady/yodaVersion headers once YodaConfirm is ready. After the call proceeds, checkResponse
 * reports selected status codes, and yodaIntercept decides whether a 418 asks for verification. If
 * it does, the body is buffered, parsed into MtsiInfo and passed to YodaConfirm, and a response
 * rebuilt from the buffered bytes is returned.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.MtsiInfo;
import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLog;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.meituan.android.risk.mtretrofit.utils.CommonParamUtils;
import com.meituan.android.risk.mtretrofit.utils.RequestSignature;
import com.meituan.android.risk.mtretrofit.utils.UserUtils;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 风控拦截器：签名参数、yoda接入、返回码检测
 */
public final class RiskInterceptor implements Interceptor {
    /**
     * Checked at the top of every method: when PatchProxy reports support for that method's id,
     * the call is dispatched there and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8414620172577154555L);
    }

    /**
     * Passed to user lookup, parameter building and verification; when null, intercept skips
     * YodaConfirm.interceptConfirm but the request is still prepared.
     */
    public Context context;

    public RiskInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2282340)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2282340);
            return;
        }

        this.context = context;
    }

    /**
     * Copies the response with the given bytes as its body and the original content type, because
     * the original body stream has already been read by the caller. A null array becomes a
     * one-byte body. Callers pass only responses whose body was non-null.
     */
    public final Response withBody(Response response, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{response, data}, this, changeQuickRedirect, 3947623)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response, data}, this, changeQuickRedirect, 3947623);
        }

        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), data == null ? new byte[1] : data))
                .build();
    }

    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 10317953)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 10317953);
        }

        RiskLog.log("Ok3CandyInterceptor", "start");

        // The start counter is reported only when shouldReport allows it, while the failure
        // reports below are sent unconditionally.
        boolean isMonitor = RiskReporter.shouldReport();
        if (isMonitor) {
            RiskReporter.report("risk_intercept", 902, 0L, 1);
        }

        Request oldRequest = chain.request();
        Request commonRequest = prepareRequest(chain);
        RiskLog.log("Ok3CandyInterceptor", "end");
        // prepareRequest returns null only when chain.request() is null; the original request then
        // proceeds and none of the response checks below run.
        if (commonRequest == null) {
            return chain.proceed(oldRequest);
        }

        Response response = chain.proceed(commonRequest);
        // Stays empty when the prepared request has no URL, and that empty string is what
        // checkResponse and the reports receive.
        String url = "";
        if (commonRequest.url() != null) {
            url = commonRequest.url().toString();
        }
        // Runs before the null check below because checkResponse handles a null response itself.
        checkResponse(response, url);

        // A null response, or one without headers, is reported as risk_response_bad and returned
        // unchanged, so yodaIntercept never sees it.
        if (response == null || response.headers() == null || response.headers().size() == 0) {
            RiskReporter.reportWithUrl("risk_response_bad", 902, commonRequest.url() == null ? url : commonRequest.url().toString());
            return response;
        }

        // True only for a 418 carrying sec-yoda-check set to true and no non-JSON Content-Type.
        boolean is418 = yodaIntercept(response);

        if (is418) {
            ResponseBody body = response.body();
            if (body == null) {
                RiskReporter.report("risk_parse_mtsi_fail", 902, 0L, 100);
                return response;
            }
            InputStream is = body.byteStream();
            if (is == null) {
                RiskReporter.report("risk_parse_mtsi_fail", 902, 0L, 100);
                return response;
            }

            // Reading consumes the body, so every later path either throws or returns withBody
            // with the buffered bytes rather than the original response; a failed read closes the
            // body and fails the call with IOException.
            ByteArrayOutputStream stream = ioToStream(is);
            if (stream == null) {
                body.close();
                throw new IOException("read response body failed");
            }
            // If decoding throws, content stays empty and is still handed to MtsiInfo.parse.
            String content = "";
            try {
                content = new String(stream.toByteArray(), Charset.forName("UTF-8"));
            } catch (Exception e) {
                RiskLog.log("MtRetrofitInterceptor", "intercept exception = " + e.getMessage());
            }
            MtsiInfo data = MtsiInfo.parse(content);
            if (data != null) {
                // Records the actual status, 418 on this path, on the parsed info.
                data.httpCode = response.code();
            }

            // A payload that does not parse or is not valid is reported, yet the caller still
            // receives the original body bytes.
            if (data == null || !data.isValid()) {
                RiskReporter.report("risk_parse_mtsi_fail", 902, 0L, 100);
                return withBody(response, stream.toByteArray());
            }

            // A null listener is passed, so unlike RiskResponseInterceptor this neither waits for
            // the verification result nor retries; the rebuilt 418 response is returned either
            // way.
            if (context != null) {
                YodaConfirm.interceptConfirm(context, data.requestCode, null);
            }
            return withBody(response, stream.toByteArray());
        } else if (response != null) {
            ResponseBody body = response.body();
            // Non-418 responses are only inspected: a status of 400 or more with no body or no
            // byte stream is reported as risk_response_bad, and the response is returned as is.
            if ((body == null || body.byteStream() == null) && (response.code() >= 400)) {
                RiskReporter.reportWithUrl("risk_response_bad", 902, commonRequest.url() == null ? url : commonRequest.url().toString());
            }
        }
        return response;
    }

    /**
     * 网络请求预处理：按需为请求添加公参、签名和 yoda 头
     */
    private Request prepareRequest(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 12020454)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 12020454);
        }

        // Start time for risk_sig_consume, which spans signing plus the yoda headers and is
        // reported only when a signature was added.
        long t = System.currentTimeMillis();
        if (chain.request() == null) return null;
        Request response = chain.request();
        RiskLog.log("Ok3CandyInterceptor", "origin url = " + response.url());

        String requesthead = null;

        // The original-host header is tried in two spellings and given to needIntercept together
        // with the URL; requests rejected there fall through to the final return unchanged.
        requesthead = response.header("MKOriginHost");
        if (TextUtils.isEmpty(requesthead)) {
            requesthead = response.header("mkoriginhost");
        }

        boolean needFilter = CommonParamUtils.needIntercept(context, response.url().toString(), requesthead);

        if (needFilter) {
            Uri uri = Uri.parse(response.url().toString());
            if (uri != null) {
                Set<String> queryNames = uri.getQueryParameterNames();
                boolean needSig = false;
                Request.Builder builder = null;
                // A query that already has csecversion is not signed again; it is reported as
                // risk_intercept_h5_dup and only copied, so the yoda headers can still be added.
                if (queryNames != null && queryNames.contains("csecversion")) {
                    RiskReporter.report("risk_intercept_h5_dup", 902, 0L, 100);
                    needSig = false;
                    builder = response.newBuilder();
                } else {
                    if (RiskReporter.shouldReport()) {
                        RiskReporter.report("risk_intercept_sig", 902, 0L, 1);
                    }
                    // signRequest returns null when the rewritten URL cannot be applied; builder
                    // then stays null and the original request is returned at the end.
                    builder = signRequest(response);
                    needSig = true;
                }
                if (builder != null) {
                    // The yoda headers are skipped when the query already has yodaReady; removing
                    // before adding leaves exactly one value for each header.
                    if (queryNames == null || !queryNames.contains("yodaReady")) {
                        if (YodaConfirm.isInterceptReady()) {
                            builder.removeHeader("yodaReady").addHeader("yodaReady", "native");
                            builder.removeHeader("yodaVersion").addHeader("yodaVersion", YodaConfirm.getVersion());
                        }
                    }

                    if (needSig) {
                        boolean isMon = RiskReporter.shouldReport();
                        if (isMon) {
                            RiskReporter.report("risk_sig_consume", 902, System.currentTimeMillis() - t, 1);
                        }
                    }
                    return builder.build();
                }
            }
        }
        return response;
    }

    /**
     * 注入公参并签名
     */
    Request.Builder signRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 2080429)) {
            return (Request.Builder) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 2080429);
        }
        // Both user records are fetched once and passed to both appendCommonParams and
        // buildCommonHeaders.
        User honeyBee = UserUtils.getHoneyBee(context, 902);
        User goldenToken = UserUtils.getGoldenToken(context, 902);

        String url = CommonParamUtils.appendCommonParams(context, request.url().toString(), honeyBee, goldenToken);
        Request.Builder builder = null;

        // If OkHttp rejects the rewritten URL, the exception is swallowed and null is returned, so
        // prepareRequest falls back to the unmodified request.
        try {
            builder = request.newBuilder().url(url);
        } catch (Exception e) {
        }

        if (builder == null) return null;

        // Existing headers are copied into a map for buildCommonHeaders; every header it returns
        // replaces any header of the same name on the builder.
        Map<String, String> headers = new HashMap<>();
        copyHeaders(headers, request);

        Map<String, String> cheader = CommonParamUtils.buildCommonHeaders(context,
                headers, honeyBee, goldenToken, 902);
        if (cheader != null && cheader.size() > 0) {
            for (Map.Entry<String, String> entry : cheader.entrySet()) {
                builder.removeHeader(entry.getKey());
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // The signature is computed from a request built with the new URL and common headers, so
        // this step must follow both of them.
        Map<String, String> signHeaders = RequestSignature.signOkHttpRequest(builder.build());

        // risk_sig_fail is reported when no signature headers come back, or when they lack a
        // non-empty mtgsig; in the second case the returned headers are still applied.
        if (signHeaders != null && signHeaders.size() > 0) {
            if (TextUtils.isEmpty(signHeaders.get("mtgsig"))) {
                RiskReporter.report("risk_sig_fail", 902, 0L, 100);
            }
            Set<Map.Entry<String, String>> entrys = signHeaders.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.removeHeader(key).addHeader(key, value);
            }
        } else {
            RiskReporter.report("risk_sig_fail", 902, 0L, 100);
        }

        RiskLog.log("common param", "url = " + url);
        RiskLog.log("common param", "header = " + CommonParamUtils.formatHeaders(cheader, signHeaders));

        return builder;
    }

    /**
     * Fills the map that signRequest passes to buildCommonHeaders; a header name that repeats
     * keeps only its last value, because put overwrites the earlier one.
     */
    private void copyHeaders(Map<String, String> headers, Request request) {
        if (PatchProxy.isSupport(new Object[]{headers, request}, this, changeQuickRedirect, 10803553)) {
            PatchProxy.accessDispatch(new Object[]{headers, request}, this, changeQuickRedirect, 10803553);
            return;
        }

        if (request.headers() != null) {
            int size = request.headers().size();
            for (int i = 0; i < size; i++) {
                headers.put(request.headers().name(i), request.headers().value(i));
            }
        }
    }

    /**
     * Reads to end of stream in 1024-byte chunks. An empty stream gives an empty buffer. Any
     * Throwable is logged and yields null, and the caller then fails the call with an IOException.
     */
    private ByteArrayOutputStream ioToStream(InputStream is) {
        if (PatchProxy.isSupport(new Object[]{is}, this, changeQuickRedirect, 12697454)) {
            return (ByteArrayOutputStream) PatchProxy.accessDispatch(new Object[]{is}, this, changeQuickRedirect, 12697454);
        }

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;

            // read returns -1 only at end of stream; a zero-length read writes nothing and loops
            // again.
            while ((length = is.read(buffer)) > -1) {
                stream.write(buffer, 0, length);
            }
            stream.flush();
            return stream;
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return null;
    }

    /**
     * Maps a status to a report code: 414 to 1414, 418 to 1418, 431 to 1431 and 302 to 1302. A 403
     * becomes 1403 with x-ufe-forbidden, 14030 with only x-forbid-reason, and 14031 otherwise,
     * including when headers are null. Any other status leaves 0 and nothing is reported. For
     * example, a 403 carrying just X-Forbid-Reason is reported as risk_http_error_code with 14030.
     */
    private void checkResponse(Response response, String url) {
        if (PatchProxy.isSupport(new Object[]{response, url}, this, changeQuickRedirect, 3781854)) {
            PatchProxy.accessDispatch(new Object[]{response, url}, this, changeQuickRedirect, 3781854);
            return;
        }

        if (response != null) {
            int errorCode = 0;
            switch (response.code()) {
                case 414:
                    errorCode = 1414;
                    break;
                case 418:
                    errorCode = 1418;
                    break;
                case 403:
                    if (response.headers() != null) {
                        if (response.headers().values("x-ufe-forbidden").size() > 0
                                || response.headers().values("X-UFE-Forbidden").size() > 0) {
                            errorCode = 1403;
                        } else if (response.headers().values("x-forbid-reason").size() > 0
                                || response.headers().values("X-Forbid-Reason").size() > 0) {
                            errorCode = 14030;
                        } else {
                            errorCode = 14031;
                        }
                    } else {
                        errorCode = 14031;
                    }
                    break;
                case 431:
                    errorCode = 1431;
                    break;
                case 302://Found
                    errorCode = 1302;
                    break;
                default:
                    break;
            }
            if (errorCode != 0) {
                RiskReporter.reportWithUrl("risk_http_error_code", errorCode, url);
            }
        }
    }

    /**
     * Scans every header of a 418. A sec-yoda-check in any case whose value is not "true" returns
     * false at once, and so does a Content-Type (exact spelling) that lacks the JSON type;
     * otherwise the result is whether a true sec-yoda-check was seen. For example, a 418 with
     * sec-yoda-check: TRUE and no Content-Type gives true, while the same response without
     * sec-yoda-check gives false.
     */
    private boolean yodaIntercept(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 10133927)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 10133927);
        }


        if (response != null && response.code() == 418) {
            boolean hasYodaHeader = false;
            for (int i = 0; i < response.headers().size(); i++) {
                if (!TextUtils.isEmpty(response.headers().name(i))) {
                    if (response.headers().name(i).equalsIgnoreCase("sec-yoda-check")) {
                        if ("true".equalsIgnoreCase(response.headers().value(i))) {
                            hasYodaHeader = true;
                        } else {
                            return false;
                        }
                    }

                    if (response.headers().value(i) != null) {
                        if ("Content-Type".equals(response.headers().name(i))) {
                            if (!response.headers().value(i).contains(DFPConfigs.getContentType(ContentType.application_json))) {
                                return false;
                            }
                        }
                    }
                }
            }
            return hasYodaHeader;
        }
        return false;
    }
}
