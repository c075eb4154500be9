/*
 * Immutable holder for the method, URL, Content-MD5 and Content-Type that go into a request
 * signature. ProviderRequestHandler passes an empty Content-MD5.
 */
package com.meituan.android.mss.net;

/**
 * The parts of a request that its signature covers.
 */
public final class SignRequest {
    private final String method;
    private final String url;
    private final String contentMd5;
    private final String contentType;

    public SignRequest(String method, String url, String contentMd5, String contentType) {
        this.method = method;
        this.url = url;
        this.contentMd5 = contentMd5;
        this.contentType = contentType;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public String getContentType() {
        return contentType;
    }
}
