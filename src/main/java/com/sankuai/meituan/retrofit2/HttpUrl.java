package com.sankuai.meituan.retrofit2;

import java.net.URI;

/**
 * A parsed http(s) URL, read through okhttp's parser.
 */
public final class HttpUrl {
    private final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** Null when the string is not a well-formed http or https URL. */
    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public String host() {
        return url.host();
    }

    public String encodedPath() {
        return url.encodedPath();
    }

    public URI uri() {
        return url.uri();
    }

    /** Resolves a link (relative or absolute) against this URL; null if it cannot. */
    public HttpUrl resolve(String link) {
        okhttp3.HttpUrl resolved = url.resolve(link);
        return resolved == null ? null : new HttpUrl(resolved);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
