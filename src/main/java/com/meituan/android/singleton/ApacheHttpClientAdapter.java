/*
 * Lets code written against Apache's HttpClient interface send requests through a retrofit2
 * RawCall.Factory. Every execute overload ends in the three-argument execute(HttpHost,
 * HttpRequest, HttpContext). That method rebuilds the Apache request as a retrofit2 Request, runs
 * it synchronously on a call from callFactory, and wraps the RawResponse back into a
 * BasicHttpResponse whose entity streams the response body. The handler overloads pass through the
 * four-argument handler version, which closes the body stream when the handler throws. Each method
 * first asks PatchProxy whether a redirect applies and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyFactory;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.RequestLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class ApacheHttpClientAdapter
    implements HttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the RawCall that carries each converted request; execute calls get on it once per
     * request.
     */
    public RawCall.Factory callFactory;
    public DefaultProxyHttpParams params;

    public ApacheHttpClientAdapter(RawCall.Factory callFactory) {
        Object[] args = new Object[]{callFactory};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        // On the redirect path neither field is assigned here, so params and callFactory hold only
        // what the dispatched code sets.
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 13534721)) {
            this.params = new DefaultProxyHttpParams();
            this.callFactory = callFactory;
            return;
        }
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13534721);
    }

    /**
     * host and context are never read; the URL is taken as-is from the request line's URI.
     */
    @Override
    public final HttpResponse execute(HttpHost host, HttpRequest request, HttpContext context) throws IOException {
        Object[] args = new Object[]{host, request, context};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8256341)) {
            return (HttpResponse)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8256341);
        }
        // 将 Apache 请求转换为 retrofit2 请求
        Object[] requestArgs = new Object[]{request};
        ChangeQuickRedirect requestRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        Request convertedRequest;
        // This nested check lets a redirect replace only the request conversion; the network call
        // below still runs on whatever Request it returns.
        if (PatchProxy.isSupport(requestArgs, null, requestRedirect, 8540449)) {
            convertedRequest = (Request)PatchProxy.accessDispatch(requestArgs, null, requestRedirect, 8540449);
        } else {
            Request.Builder builder = new Request.Builder();
            RequestLine requestLine = request.getRequestLine();
            builder.method(requestLine.getMethod());
            builder.url(requestLine.getUri());
            Header[] allHeaders = request.getAllHeaders();
            String contentType = null;
            for (Header header : allHeaders) {
                String name = header.getName();
                if ("Content-Type".equalsIgnoreCase(name)) {
                    contentType = header.getValue();
                    continue;
                }
                builder.header(name, header.getValue());
            }
            RequestBody body;
            // Three cases: an entity-enclosing request with an entity streams it through
            // HttpEntityRequestBody; one whose entity is null gets an empty byte body with no
            // media type; any other request, such as a GET, gets a null body.
            if (request instanceof HttpEntityEnclosingRequest) {
                HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                if (entity != null) {
                    body = new HttpEntityRequestBody(entity, contentType);
                    // The entity's encoding is copied as a request header, because
                    // HttpEntityRequestBody carries only type, length and bytes.
                    Header contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null) {
                        builder.header(contentEncoding.getName(), contentEncoding.getValue());
                    }
                } else {
                    body = RequestBodyFactory.create(new byte[0], null);
                }
            } else {
                body = null;
            }
            builder.body(body);
            convertedRequest = builder.build();
        }
        // Blocks until the RawResponse is available; an exception from the call leaves this method
        // before any response conversion.
        RawResponse rawResponse = this.callFactory.get(convertedRequest).execute();
        // 将 retrofit2 响应转换为 Apache 响应
        Object[] responseArgs = new Object[]{rawResponse};
        ChangeQuickRedirect responseRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        // A redirect here replaces only the response conversion, and the request has already been
        // sent by this point.
        if (PatchProxy.isSupport(responseArgs, null, responseRedirect, 8856307)) {
            return (HttpResponse)PatchProxy.accessDispatch(responseArgs, null, responseRedirect, 8856307);
        }
        int code = rawResponse.code();
        String reason = rawResponse.reason();
        // The status line always reports HTTP/1.1 with the retrofit2 code and reason, whatever
        // protocol the call used.
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, reason);
        ResponseBody responseBody = rawResponse.body();
        // The entity wraps the live body stream rather than a buffered copy, so reading or closing
        // it falls to whoever consumes the returned HttpResponse.
        InputStreamEntity entity = new InputStreamEntity(responseBody.source(), responseBody.contentLength());
        response.setEntity(entity);
        List<com.sankuai.meituan.retrofit2.Header> headers = rawResponse.headers();
        // Each non-null header is added to the response, and Content-Type and Content-Encoding are
        // also set on the entity so the entity's getters match the headers; a null or empty list
        // leaves the response with no headers.
        if (headers != null && headers.size() > 0) {
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                com.sankuai.meituan.retrofit2.Header header = headers.get(i);
                if (header == null) continue;
                String name = header.getName();
                String value = header.getValue();
                response.addHeader(name, value);
                if ("Content-Type".equalsIgnoreCase(name)) {
                    entity.setContentType(value);
                    continue;
                }
                if (!"Content-Encoding".equalsIgnoreCase(name)) continue;
                entity.setContentEncoding(value);
            }
        }
        return response;
    }

    /**
     * The HttpUriRequest overloads without a handler pass a null host and, where none is given, a
     * null context; the three-argument execute ignores both.
     */
    @Override
    public final HttpResponse execute(HttpUriRequest request) throws IOException {
        Object[] args = new Object[]{request};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3798866)) {
            return (HttpResponse)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3798866);
        }
        return this.execute((HttpHost) null, (HttpRequest) request, (HttpContext) null);
    }

    public final HttpResponse execute(HttpUriRequest request, HttpContext httpContext) throws IOException {
        Object[] args = new Object[]{request, httpContext};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5516065)) {
            return (HttpResponse)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5516065);
        }
        return this.execute(null, (HttpRequest)request, httpContext);
    }

    @Override
    public final HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest) throws IOException {
        Object[] args = new Object[]{httpHost, httpRequest};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 204952)) {
            return (HttpResponse)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 204952);
        }
        return this.execute(httpHost, httpRequest, (HttpContext) null);
    }

    /**
     * Handler overloads fill a missing host or context with null and defer to the four-argument
     * version below.
     */
    public final <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException {
        Object[] args = new Object[]{request, responseHandler};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6444794)) {
            return (T)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6444794);
        }
        return this.execute(null, (HttpRequest)request, responseHandler, null);
    }

    public final <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        Object[] args = new Object[]{request, responseHandler, httpContext};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6820685)) {
            return (T)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6820685);
        }
        return this.execute(null, (HttpRequest)request, responseHandler, httpContext);
    }

    @Override
    public final <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler) throws IOException {
        Object[] args = new Object[]{httpHost, httpRequest, responseHandler};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12201686)) {
            return (T)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12201686);
        }
        return this.execute(httpHost, httpRequest, responseHandler, null);
    }

    public final <T> T execute(HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException {
        Object[] args = new Object[]{httpHost, httpRequest, responseHandler, httpContext};
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4588229)) {
            return (T)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4588229);
        }
        HttpResponse response = this.execute(httpHost, httpRequest, httpContext);
        // The response entity is not closed here when the handler returns. Releasing it is then up to the handler.
        boolean handled = false;
        // handled turns true only after handleResponse returns, so the finally block closes the
        // body stream only when the handler threw. A failure while closing is swallowed, so the
        // handler's own exception is the one that propagates.
        try {
            T result = (T)responseHandler.handleResponse(response);
            handled = true;
            return result;
        } finally {
            if (!handled) {
                HttpEntity entity = response != null ? response.getEntity() : null;
                if (entity != null) {
                    try {
                        entity.getContent().close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Callers asking for a connection manager get UnsupportedOperationException unless a redirect
     * supplies one.
     */
    @Override
    public final ClientConnectionManager getConnectionManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ApacheHttpClientAdapter.changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, 6491476)) {
            throw new UnsupportedOperationException();
        }
        return (ClientConnectionManager)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6491476);
    }

    /**
     * Returns the DefaultProxyHttpParams built in the constructor; reading or writing any name
     * other than the default-proxy key throws.
     */
    @Override
    public final HttpParams getParams() {
        return this.params;
    }
}
