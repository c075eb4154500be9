/*
 * Builds service proxies and the calls behind them. Builder.build() settles the call factory: an
 * explicit one, one looked up by name in HttpClientProvider, or a shared plain OkHttp one. The
 * constructor then freezes the interceptor list with AcceptEncodingInterceptor at its end.
 * create() returns a dynamic proxy; each interface call takes a cached ServiceMethod, builds a
 * Request from the arguments, wraps it in an OkCall and passes that through a call adapter.
 * Enqueued calls run on the static http executor, and their callbacks run on each instance's
 * callback executor.
 */
package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.singleton.HttpClientProvider;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fork's Retrofit: service interfaces annotated with the http annotations become Calls that
 * run through the interceptors and then a RawCall.Factory (given directly, or by name from
 * HttpClientProvider).
 */
public final class Retrofit {
    /**
     * Static, so these are shared by every Retrofit instance in the process.
     */
    private static volatile Executor httpDefaultExecutor;
    private static volatile ExecutorService fallbackExecutor;
    private static volatile RawCall.Factory defaultCallFactory;

    final String baseUrl;
    final RawCall.Factory callFactory;
    final List<Converter.Factory> converterFactories;
    final List<CallAdapter.Factory> callAdapterFactories;
    final List<Interceptor> interceptors;
    final EventSource.Factory eventSourceFactory;
    final String from;
    final Executor callbackExecutor;
    /**
     * Keyed by the interface Method, so a method's ServiceMethod is built on first use and reused
     * after that.
     */
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory;
        // Copied and made unmodifiable, so adding factories or interceptors to the builder after
        // build() leaves this instance unchanged.
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        List<Interceptor> all = new ArrayList<>(builder.interceptors);
        // Last before the call factory: asks for gzip (and br where enabled) and decodes it.
        all.add(new AcceptEncodingInterceptor());
        this.interceptors = Collections.unmodifiableList(all);
        this.eventSourceFactory = builder.eventSourceFactory;
        this.from = builder.from;
        // The default delivers callbacks by posting them to the Android main looper.
        this.callbackExecutor = builder.callbackExecutor != null ? builder.callbackExecutor : new MainThreadExecutor();
    }

    /** The executor that runs enqueued calls; a cached pool until one is set. */
    public static void setHttpDefaultExecutor(Executor executor) {
        // Takes effect for every instance from the next enqueue on; passing null goes back to the
        // cached pool.
        httpDefaultExecutor = executor;
    }

    static Executor httpExecutor() {
        // The volatile field is read once into a local, so the check and the return see the same
        // value.
        Executor executor = httpDefaultExecutor;
        if (executor != null) {
            return executor;
        }
        // The fallback pool is created lazily, once, under the class lock, and then reused.
        synchronized (Retrofit.class) {
            if (fallbackExecutor == null) {
                fallbackExecutor = Executors.newCachedThreadPool();
            }
            return fallbackExecutor;
        }
    }

    /** Plain okhttp, for a Retrofit built without a call factory. */
    static RawCall.Factory defaultCallFactory() {
        // Double-checked on a volatile field: after the first call no lock is taken, and every
        // Retrofit without its own factory shares one OkHttpClient.
        if (defaultCallFactory == null) {
            synchronized (Retrofit.class) {
                if (defaultCallFactory == null) {
                    defaultCallFactory = OkHttp3CallFactory.create(new okhttp3.OkHttpClient());
                }
            }
        }
        return defaultCallFactory;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods declared by Object, such as toString or hashCode, are invoked on the
                // invocation handler itself and are not turned into requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod serviceMethod = loadServiceMethod(method);
                // The proxy passes null args for a method with no parameters; they are replaced
                // with an empty array for toRequest.
                Request request = serviceMethod.toRequest(args == null ? new Object[0] : args);
                @SuppressWarnings("unchecked")
                OkCall<Object> call = new OkCall<>(Retrofit.this, request, (Converter<ResponseBody, Object>) serviceMethod.responseConverter);
                return serviceMethod.callAdapter.adapt(call);
            }
        });
    }

    ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethods.get(method);
        if (result == null) {
            result = new ServiceMethod(this, method);
            serviceMethods.put(method, result);
        }
        return result;
    }

    /**
     * A call for a ready-made request whose body is handed back unconverted, for any status
     * code.
     */
    public Call<ResponseBody> newCall(Request request) {
        // The identity converter and rawBody=true send results through OkCall.parse's raw branch.
        // A 500 still lands in body() with errorBody() null, and that branch never closes the
        // body.
        return new OkCall<>(this, request, new Converter<ResponseBody, ResponseBody>() {
            @Override
            public ResponseBody convert(ResponseBody value) {
                return value;
            }
        }, true);
    }

    public EventSource newEventSource(Request request, EventSourceListener listener) {
        // The request goes straight to the event source factory without passing through the
        // interceptors.
        if (eventSourceFactory == null) {
            throw new IllegalStateException("no eventSourceFactory set");
        }
        return eventSourceFactory.newEventSource(request, listener);
    }

    CallAdapter<?> callAdapter(Type returnType, Annotation[] annotations) {
        // Factories are asked in the order they were added; the first non-null adapter wins.
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        // The fallback handles only Call return types: Call<User> gets the response type User, a
        // raw Call gets Object, and any other return type, such as List<User>, throws.
        if (getRawType(returnType) != Call.class) {
            throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
        }
        final Type responseType = returnType instanceof ParameterizedType
                ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Object.class;
        return new CallAdapter<Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Call<?> adapt(Call<R> call) {
                return call;
            }
        };
    }

    @SuppressWarnings("unchecked")
    <T> Converter<ResponseBody, T> responseBodyConverter(Type type, Annotation[] annotations) {
        // ResponseBody is matched before any factory is asked, so no converter factory can replace
        // it; the body is passed on as it is.
        if (type == ResponseBody.class) {
            return (Converter<ResponseBody, T>) (Converter<ResponseBody, ?>) new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) {
                    return value;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<ResponseBody, T>) converter;
            }
        }
        // The String fallback comes after the factories, so a factory that handles String takes
        // precedence; the fallback decodes with string().
        if (type == String.class) {
            return (Converter<ResponseBody, T>) (Converter<ResponseBody, ?>) new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) {
                    return value.string();
                }
            };
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    <T> Converter<T, RequestBody> requestBodyConverter(Type type, Annotation[] annotations) {
        // RequestBody and its subclasses pass through unchanged; the subclass test applies only to
        // plain Class types, so a parameterized type goes to the factories.
        if (type == RequestBody.class || (type instanceof Class && RequestBody.class.isAssignableFrom((Class<?>) type))) {
            return (Converter<T, RequestBody>) (Converter<?, RequestBody>) new Converter<RequestBody, RequestBody>() {
                @Override
                public RequestBody convert(RequestBody value) {
                    return value;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<T, RequestBody>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Wildcards, type variables and generic arrays map to Object, so callAdapter's fallback
        // rejects them.
        return Object.class;
    }

    static final class MainThreadExecutor implements Executor {
        /**
         * The Handler is bound to the main looper at construction; posted commands run later on
         * the main thread, in the order they were posted.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    public static final class Builder {
        String baseUrl;
        RawCall.Factory callFactory;
        String callFactoryName;
        final List<Converter.Factory> converterFactories = new ArrayList<>();
        final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        final List<Interceptor> interceptors = new ArrayList<>();
        EventSource.Factory eventSourceFactory;
        String from;
        Executor callbackExecutor;

        public Builder baseUrl(String baseUrl) {
            // The string is only checked to be an http or https URL; it is stored exactly as
            // given.
            if (HttpUrl.parse(baseUrl) == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RawCall.Factory factory) {
            this.callFactory = factory;
            // The two callFactory setters clear each other, so whichever is called last decides.
            this.callFactoryName = null;
            return this;
        }

        /** A factory registered in HttpClientProvider under this name ("oknv", "defaultokhttp"...). */
        public Builder callFactory(String name) {
            this.callFactoryName = name;
            this.callFactory = null;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            // Order matters: the converter lookups ask earlier factories first.
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // Interceptors run in the order they were added, all before the
            // AcceptEncodingInterceptor that the constructor appends.
            interceptors.add(interceptor);
            return this;
        }

        public Builder eventSourceFactory(EventSource.Factory factory) {
            this.eventSourceFactory = factory;
            return this;
        }

        /** Names the caller, for logs. */
        public Builder from(String from) {
            this.from = from;
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (callFactory == null && callFactoryName != null) {
                // The name is resolved at build time; if HttpClientProvider returns null for it,
                // the next check falls back to the shared default OkHttp factory.
                callFactory = HttpClientProvider.getCallFactory(callFactoryName);
            }
            if (callFactory == null) {
                callFactory = defaultCallFactory();
            }
            return new Retrofit(this);
        }
    }
}
