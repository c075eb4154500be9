/*
 * Builds an HTTP Request from one reflected service method and the arguments of one call. The
 * constructor reads the method annotations once, taking the HTTP method, relative URL, form and
 * streaming flags and fixed headers, and asks the Retrofit instance for the call adapter and
 * response converter. Each toRequest call walks the arguments against their parameter annotations,
 * filling the URL template, query string, form string, headers and body. It then resolves the URL
 * against the base URL and appends the query.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One parsed service method: HTTP method, relative URL and what each parameter adds to the request.
 */
final class ServiceMethod {
    final Retrofit retrofit;
    final CallAdapter<?> callAdapter;
    final Converter<ResponseBody, ?> responseConverter;
    /**
     * GET with an empty relative URL is what remains when the method carries no HTTP method
     * annotation.
     */
    String httpMethod = "GET";
    String relativeUrl = "";
    boolean formEncoded;
    boolean streaming;
    /**
     * Each entry has the form "Name: value" and is split at its first colon in toRequest, so an
     * entry without a colon makes substring throw.
     */
    String[] fixedHeaders = new String[0];
    /**
     * Indexed like the method's parameters, so slot i describes args[i] in toRequest.
     */
    final Annotation[][] parameterAnnotations;
    final Type[] parameterTypes;

    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        // Annotations are read in order, so if several HTTP method annotations are present, the
        // last one sets both the method and the URL.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                setMethod("GET", ((GET) annotation).value());
            } else if (annotation instanceof POST) {
                setMethod("POST", ((POST) annotation).value());
            } else if (annotation instanceof PUT) {
                setMethod("PUT", ((PUT) annotation).value());
            } else if (annotation instanceof DELETE) {
                setMethod("DELETE", ((DELETE) annotation).value());
            } else if (annotation instanceof HEAD) {
                setMethod("HEAD", ((HEAD) annotation).value());
            } else if (annotation instanceof FormUrlEncoded) {
                formEncoded = true;
            } else if (annotation instanceof Streaming) {
                streaming = true;
            } else if (annotation instanceof Headers) {
                fixedHeaders = ((Headers) annotation).value();
            }
        }
        this.parameterAnnotations = method.getParameterAnnotations();
        this.parameterTypes = method.getGenericParameterTypes();
        // The call adapter is looked up first because its responseType(), not the raw return type,
        // selects the response converter; for example, Observable<User> yields User.
        this.callAdapter = retrofit.callAdapter(method.getGenericReturnType(), method.getAnnotations());
        this.responseConverter = retrofit.responseBodyConverter(callAdapter.responseType(), method.getAnnotations());
    }

    private void setMethod(String httpMethod, String url) {
        this.httpMethod = httpMethod;
        this.relativeUrl = url;
    }

    @SuppressWarnings("unchecked")
    Request toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        Request.Builder builder = new Request.Builder().method(httpMethod).streaming(streaming);
        // Fixed headers go in before any parameter headers.
        for (String header : fixedHeaders) {
            int colon = header.indexOf(':');
            builder.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
        RequestBody body = null;
        // Parameters are applied in order, so @Url replaces the whole template, a @Path after it
        // substitutes into the new URL, and a @Path before it is discarded.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    url = String.valueOf(arg);
                } else if (annotation instanceof Path) {
                    // String.replace swaps every occurrence; for example, "users/{id}" with "a b"
                    // becomes "users/a%20b", and a null argument becomes "null".
                    url = url.replace("{" + ((Path) annotation).value() + "}", encode(String.valueOf(arg)));
                } else if (annotation instanceof Query) {
                    append(query, ((Query) annotation).value(), arg);
                } else if (annotation instanceof QueryMap) {
                    appendAll(query, (Map<String, ?>) arg);
                } else if (annotation instanceof Field) {
                    append(form, ((Field) annotation).value(), arg);
                } else if (annotation instanceof FieldMap) {
                    appendAll(form, (Map<String, ?>) arg);
                } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.Header) {
                    if (arg != null) {
                        builder.header(((com.sankuai.meituan.retrofit2.http.Header) annotation).value(), String.valueOf(arg));
                    }
                } else if (annotation instanceof HeaderMap) {
                    if (arg != null) {
                        for (Map.Entry<String, ?> entry : ((Map<String, ?>) arg).entrySet()) {
                            if (entry.getValue() != null) {
                                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
                            }
                        }
                    }
                } else if (annotation instanceof Body) {
                    // The converter is chosen from the parameter's declared type; a form body
                    // built below replaces this one.
                    body = retrofit.<Object>requestBodyConverter(parameterTypes[i], parameterAnnotations[i]).convert(arg);
                }
            }
        }
        HttpUrl base = HttpUrl.parse(retrofit.baseUrl);
        // A null result from resolve means the relative URL could not be combined with the base,
        // and the call is refused.
        HttpUrl resolved = base.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + retrofit.baseUrl + ", Relative: " + url);
        }
        String full = resolved.toString();
        if (query.length() > 0) {
            full += (full.contains("?") ? "&" : "?") + query;
        }
        // For a form-encoded method the encoded fields always become the body, even when empty,
        // replacing any @Body value.
        if (formEncoded) {
            body = RequestBodyFactory.create(form.toString(), "application/x-www-form-urlencoded; charset=UTF-8");
        }
        // POST and PUT always carry a body, so a zero-byte one is supplied when nothing else set
        // it.
        if (body == null && ("POST".equals(httpMethod) || "PUT".equals(httpMethod))) {
            body = RequestBodyFactory.create(new byte[0], null);
        }
        return builder.url(full).body(body).build();
    }

    /**
     * A null value adds nothing; otherwise pairs are separated by '&', as in "a=1&b=2".
     */
    private static void append(StringBuilder sb, String name, Object value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(encode(name)).append('=').append(encode(String.valueOf(value)));
    }

    private static void appendAll(StringBuilder sb, Map<String, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            append(sb, entry.getKey(), entry.getValue());
        }
    }

    private static String encode(String value) {
        try {
            // URLEncoder turns a space into '+'; a literal '+' is already "%2B", so replacing '+'
            // with "%20" only affects spaces: "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
