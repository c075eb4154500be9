/*
 * Builds and caches one Retrofit PassportApiService and turns server error bodies into
 * ApiException. getApiService creates the service lazily from baseUrl, the two error-aware
 * factories and the RestAdapterHook's call factory and interceptors; setBaseUrl drops the cache so
 * the next call rebuilds. Error bodies are caught in two places: ErrorBodyConverterFactory checks
 * successful bodies before Gson reads them, and ErrorCallAdapterFactory checks the error body of
 * HTTP failures, both through toApiException.
 */
package com.meituan.passport.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.api.PassportApiService;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.IdProvider;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.plugins.RestAdapterHook;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import rx.Observable;

/**
 * The passport server API. It is built once on the base URL (setBaseUrl; a test points it at a
 * local server) with the host's interceptors and call factory from the RestAdapterHook. The
 * callers reach it under several getter names; all return the same service. An error answer of
 * the server (a body {"error":{"code","message","type","data"}}, with a 2xx or an HTTP error
 * code) reaches the request's subscriber as an ApiException.
 */
public final class ApiServiceProvider {
    private static volatile String baseUrl = "https://passport.example/";
    /**
     * Null until first use and again after setBaseUrl.
     */
    private static volatile PassportApiService service;

    private ApiServiceProvider() {
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Services handed out before this call keep the old URL; only later getApiService calls
        // see the new one.
        service = null;
    }

    public static PassportApiService getApiService() {
        // Double-checked locking on the class, the same lock setBaseUrl takes, so a rebuild cannot
        // interleave with a reset.
        if (service == null) {
            synchronized (ApiServiceProvider.class) {
                if (service == null) {
                    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                            .addConverterFactory(new ErrorBodyConverterFactory())
                            .addCallAdapterFactory(new ErrorCallAdapterFactory());
                    // The hook is read only while building: a hook registered after the first
                    // build has no effect until setBaseUrl clears the cache.
                    RestAdapterHook hook = PluginRegistry.getInstance().getRestAdapterHook();
                    if (hook != null) {
                        if (hook.getCallFactory() != null) {
                            builder.callFactory(hook.getCallFactory());
                        }
                        if (hook.getInterceptors() != null) {
                            for (Interceptor interceptor : hook.getInterceptors()) {
                                builder.addInterceptor(interceptor);
                            }
                        }
                    }
                    service = builder.build().create(PassportApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * Alias of getApiService, like each getter down to getPageApi.
     */
    public static PassportApiService getService() {
        return getApiService();
    }

    public static PassportApiService getApi() {
        return getApiService();
    }

    public static PassportApiService getPassportApi() {
        return getApiService();
    }

    public static PassportApiService getAccountApi() {
        return getApiService();
    }

    public static PassportApiService getLoginApi() {
        return getApiService();
    }

    public static PassportApiService getOneKeyLoginApi() {
        return getApiService();
    }

    public static PassportApiService getOneKeyApiService() {
        return getApiService();
    }

    public static PassportApiService getOauthApi() {
        return getApiService();
    }

    public static PassportApiService getVerifyApi() {
        return getApiService();
    }

    public static PassportApiService getPageApi() {
        return getApiService();
    }

    public static String getClientId() {
        return "android";
    }

    /** The device parameter of the account lookups (the device id). */
    public static String getDeviceParam() {
        return getDeviceId();
    }

    public static String getDeviceId() {
        // Empty string, not null, when no IdProvider is registered or it returns null.
        IdProvider provider = PluginRegistry.getInstance().getIdProvider();
        String id = provider == null ? null : provider.getId();
        return id == null ? "" : id;
    }

    /** The ApiException of an answer body, or null when the body holds no error. */
    public static ApiException toApiException(String body) {
        JsonElement root;
        try {
            root = new JsonParser().parse(body);
        } catch (RuntimeException e) {
            return null;
        }
        // The error must be a JSON object: {"error":"x"} or an array body gives null.
        if (!root.isJsonObject() || !root.getAsJsonObject().has("error")
                || !root.getAsJsonObject().get("error").isJsonObject()) {
            return null;
        }
        JsonObject error = root.getAsJsonObject().getAsJsonObject("error");
        // Missing fields default to "" for message and type and -1 for code; e.g.
        // {"error":{"code":101,"message":"m"}} gives code 101, message "m", type "".
        ApiException exception = new ApiException(text(error.get("message")),
                error.has("code") ? error.get("code").getAsInt() : -1, text(error.get("type")));
        JsonElement data = error.get("data");
        // A primitive data keeps its text, anything else its JSON text, e.g. {"k":1} becomes the
        // string {"k":1}; absent or JSON null gives null.
        exception.data = data == null || data.isJsonNull() ? null
                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        return exception;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /** Reads the JSON answers with Gson; a body that holds an error is thrown as ApiException. */
    static final class ErrorBodyConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) {
                    // The body is read once into a string, which both the error check and Gson
                    // use.
                    String body = value.string();
                    ApiException error = toApiException(body);
                    if (error != null) {
                        // Rethrown as it is, not wrapped, whatever its declared type.
                        ApiServiceProvider.<RuntimeException>throwUnchecked(error);
                    }
                    // Only bodies without an error object reach Gson.
                    return gson.fromJson(body, type);
                }
            };
        }

        @Override
        public Converter<?, com.sankuai.meituan.retrofit2.RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Request bodies are written by GsonConverterFactory with the same Gson instance.
            return com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create(gson)
                    .requestBodyConverter(type, annotations, retrofit);
        }
    }

    /** The rx Observable of a request, whose HTTP error with an error body becomes that ApiException. */
    static final class ErrorCallAdapterFactory extends CallAdapter.Factory {
        private final RxJavaCallAdapterFactory rx = RxJavaCallAdapterFactory.create();

        @Override
        public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final CallAdapter<?> delegate = rx.get(returnType, annotations, retrofit);
            // No rx adapter for this return type; returning null declines it, as Retrofit
            // factories do.
            if (delegate == null) {
                return null;
            }
            return new CallAdapter<Observable<?>>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public <R> Observable<?> adapt(Call<R> call) {
                    // Only errors are rewritten; items and completion pass through unchanged.
                    return ((Observable<?>) delegate.adapt(call)).onErrorResumeNext(t -> {
                        // Only an HttpException that carries an error body is examined.
                        if (t instanceof HttpException && ((HttpException) t).response() != null
                                && ((HttpException) t).response().errorBody() != null) {
                            // This reads the error body; an error body that is not an error object
                            // falls through to the original exception.
                            ApiException error = toApiException(((HttpException) t).response().errorBody().string());
                            if (error != null) {
                                return Observable.error(error);
                            }
                        }
                        // Any other failure, including an HttpException without an error body or
                        // an ApiException from the converter, passes on unchanged.
                        return Observable.error(t);
                    });
                }
            };
        }
    }
}
