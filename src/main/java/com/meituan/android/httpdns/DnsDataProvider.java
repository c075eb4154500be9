/*
 * Performs a plain HTTP GET with the given timeout and returns the body as text.
 */
package com.meituan.android.httpdns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the answer of the HTTP DNS server.
 */
public class DnsDataProvider {
    /** The body of a GET of url; IOException on a non-200 answer. */
    public String fetch(String url, int timeoutMillis) throws IOException {
        // The same timeout bounds the connect and each read, so a 3000 ms config allows up to 3 s
        // for each.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("http " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // All bytes are collected before decoding as UTF-8, so a multi-byte character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
