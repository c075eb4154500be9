/*
 * Performs the MSI request call. configure stores per-container state that each later request
 * reads: user agent, service URL, debug flag and interceptors. request merges default and caller
 * headers, builds the URL and body through MsiRequestHelper, and sends the call through the
 * request call factory with the configured interceptors. Any HTTP answer becomes a
 * RequestResponse; only transport failures reach onFail. toData decides whether the body text
 * comes back as parsed JSON or as a string, and UploadApi uses it too.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactories;
import com.sankuai.meituan.kernel.net.msi.request.RequestParam;
import com.sankuai.meituan.kernel.net.msi.request.RequestResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.HeadersBuilder;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.ext.NetCodedThrowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The MSI "request" API (ServiceLoader "request_new"): an HTTP request of a mini program through
 * the MSI request call factory. A container first hands it its user agent, service URL (sent as
 * Referer) and extra interceptors.
 */
public class RequestApi implements IMsiApi {
    /** Error code of a request that did not get an answer. */
    public static final int ERROR_REQUEST = 20001;
    /** Error code of invalid arguments. */
    public static final int ERROR_PARAM = 29999;

    /**
     * Set last in configure, so a reader that sees true through this volatile also sees the values
     * written before it.
     */
    private volatile boolean configured;
    private volatile String userAgent;
    private volatile String serviceUrl;
    private volatile boolean debug;
    /**
     * Starts empty so request can iterate it before any configure.
     */
    private volatile List<Interceptor> interceptors = Collections.emptyList();

    /** Whether a container has configured this API already. */
    public boolean isConfigured() {
        return configured;
    }

    /**
     * The interceptor list is copied, so later changes to the caller's list do not reach requests;
     * null means none.
     */
    public void configure(String userAgent, String serviceUrl, boolean debug, List<Interceptor> interceptors) {
        this.userAgent = userAgent;
        this.serviceUrl = serviceUrl;
        this.debug = debug;
        this.interceptors = interceptors == null ? Collections.<Interceptor>emptyList() : new ArrayList<>(interceptors);
        this.configured = true;
    }

    @MsiApiMethod(name = "request", request = RequestParam.class, response = RequestResponse.class)
    public void request(RequestParam param, final MsiContext context) {
        if (param == null || !MsiRequestHelper.isValidUrl(param.url)) {
            context.onFail("url 格式不合法", ErrorCodes.of(ERROR_PARAM));
            return;
        }
        // A missing method means GET. Upper-casing makes a value like 'get' match the GET/HEAD
        // checks below.
        String method = TextUtils.isEmpty(param.method) ? "GET" : param.method.toUpperCase();
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(serviceUrl)) {
            headers.put("Referer", serviceUrl);
        }
        // Caller headers go in last and replace a default under the same key. Keys match
        // case-sensitively, so 'referer' would sit beside 'Referer'.
        if (param.header != null) {
            headers.putAll(param.header);
        }
        // content-type is read back from this builder below, so a caller-given type decides the
        // body's media type.
        HeadersBuilder headersBuilder = HeadersBuilder.of(MsiRequestHelper.buildHeaders(headers, param._mt, context.request));
        String url = MsiRequestHelper.buildUrl(param.url, param._mt, context.request);
        String resolved = MsiRequestHelper.resolveData(param.data);
        // For GET or HEAD, only object data becomes query parameters; buildBody sends no body for
        // these methods. For example, GET /p with data {a:1,b:"x"} goes to /p?a=1&b=x, while array
        // or string data is not sent at all.
        if (("GET".equals(method) || "HEAD".equals(method)) && param.data != null && param.data.isJsonObject()) {
            url = MsiRequestHelper.appendParams(url, param.data.getAsJsonObject());
        }
        Request request = new Request.Builder()
                .url(url)
                .method(method)
                .timeout(param.timeout > 0 ? param.timeout : -1)
                .headers(headersBuilder.toHeaders())
                .body(MsiRequestHelper.buildBody(method, param.data, resolved, headersBuilder.get("content-type"), null, true))
                .build();
        // Interceptors are added in list order to a fresh Retrofit builder on each request.
        Retrofit.Builder builder = MsiRequestHelper.retrofit(CallFactories.getRequestCallFactory(true));
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // A missing dataType, or 'json' in any case, asks for JSON parsing; any other value
        // returns the text unparsed.
        final boolean parseJson = param.dataType == null || "json".equalsIgnoreCase(param.dataType);
        builder.build().newCall(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                RequestResponse result = new RequestResponse();
                result.statusCode = response.code();
                // LinkedHashMap keeps the response's header order; a repeated header name keeps
                // only its last value.
                result.header = new LinkedHashMap<>();
                for (Header header : response.headers()) {
                    result.header.put(header.getName(), header.getValue());
                }
                // Every status, 4xx and 5xx included, ends in onSuccess; a missing body gives
                // empty text, which toData returns as an empty string.
                String text = response.body() == null ? "" : response.body().string();
                result.data = toData(text, parseJson);
                context.onSuccess(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NetCodedThrowable coded = NetCodedThrowable.wrap(t);
                com.sankuai.meituan.kernel.net.msi.log.MsiNetLogger.logError("request failed, url is " + call.request().url() + ": " + t);
                // The NetCodedThrowable code is appended in parentheses only when debug was
                // configured.
                context.onFail("request:fail " + t.getMessage() + (debug ? " (" + coded.getCode() + ")" : ""),
                        ErrorCodes.of(ERROR_REQUEST));
            }
        });
    }

    /**
     * Parses only when asked and the text is non-empty, e.g. '{"a":1}' becomes a JsonObject. If
     * parsing throws, or parsing is off, the text is wrapped as a string primitive instead.
     */
    static JsonElement toData(String text, boolean parseJson) {
        if (parseJson && !TextUtils.isEmpty(text)) {
            try {
                return new JsonParser().parse(text);
            } catch (RuntimeException ignored) {
                // not JSON: handed on as text
            }
        }
        return new JsonPrimitive(text);
    }
}
