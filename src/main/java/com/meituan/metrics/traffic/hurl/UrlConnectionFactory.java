package com.meituan.metrics.traffic.hurl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens URL connections through the metrics layer: HTTP connections come wrapped in a
 * PrivacyHttpConnection.
 */
public final class UrlConnectionFactory {
    private UrlConnectionFactory() {
    }

    public static URLConnection openConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpURLConnection) {
            return new PrivacyHttpConnection((HttpURLConnection) connection, false);
        }
        return connection;
    }
}
