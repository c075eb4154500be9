/*
 * Describes one response. It is built through Response.Builder and handed to the package-private
 * constructor, which folds errorMessage into error and copies the two extra maps. Most fields are
 * final after build; tunnel, source, ip, connectionId, scoreInfo and timeInterval stay public and
 * writable. newBuilder copies a response back into a Builder, so a changed response can be made
 * from an existing one.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The answer to a Request: status code, headers and body bytes, or an error; tunnel and source tell
 * which channel carried it (0 HTTP, 2 CIP tunnel, 3 failover, 5 QUIC) and whether it came from the
 * cache. A status code of 2xx-3xx without error is a success.
 */
public class Response {

    public final int statusCode;
    public final HashMap<String, String> headers;
    public final byte[] result;
    public final Object error;
    public final boolean isCache;
    public final long lastCacheTime;
    public int tunnel;
    public int source;
    public String ip;
    public final String originalUrl;
    public final int businessCode;
    /** the tunnel connection that carried it, and its score, when one did */
    public String connectionId;
    public String scoreInfo;
    public long timeInterval;
    public final Map<String, String> catExtendMap;
    public final Map<String, Long> waterFullInfo;

    Response(Builder b) {
        this.statusCode = b.statusCode;
        // The builder's headers map is taken as it is, not copied, so the builder and the response
        // share it; a missing map becomes an empty one.
        this.headers = b.headers == null ? new HashMap<String, String>() : b.headers;
        this.result = b.result;
        // An error object wins over errorMessage. Either one alone makes isSuccess false, whatever
        // the status code.
        this.error = b.error != null ? b.error : b.errorMessage;
        this.isCache = b.isCache;
        this.lastCacheTime = b.lastCacheTime;
        this.tunnel = b.tunnel;
        this.source = b.source;
        this.ip = b.ip;
        this.originalUrl = b.originalUrl;
        this.businessCode = b.businessCode;
        // These two maps are copied into ConcurrentHashMaps, so later builder changes do not reach
        // the response; a null key or value in the builder maps makes this copy throw.
        this.catExtendMap = new ConcurrentHashMap<>(b.catExtendMap);
        this.waterFullInfo = new ConcurrentHashMap<>(b.waterFullInfo);
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    /**
     * Returns the same array as result(), not a copy.
     */
    public byte[] rawData() {
        return result;
    }

    public Object error() {
        return error;
    }

    public boolean isCache() {
        return isCache;
    }

    public long lastCacheTime() {
        return lastCacheTime;
    }

    public boolean isSuccess() {
        // Integer division keeps the hundreds digit, so only codes 200 to 399 pass. For example,
        // 404 gives 4 and the cache's miss status -1 gives 0, so neither is a success.
        return error == null && statusCode / 100 >= 2 && statusCode / 100 <= 3;
    }

    public int tunnel() {
        return tunnel;
    }

    public String originalUrl() {
        return originalUrl;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String scoreInfo() {
        return scoreInfo;
    }

    /** Where it came from: "cache" or "network". */
    public String from() {
        return isCache ? "cache" : "network";
    }

    public int businessCode() {
        return businessCode;
    }

    public void setTimeInterval(long interval) {
        this.timeInterval = interval;
    }

    public Map<String, String> getCatExtendMap() {
        return catExtendMap;
    }

    public Map<String, Long> getWaterFullInfo() {
        return waterFullInfo;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Response{statusCode=" + statusCode + ", tunnel=" + tunnel + ", source=" + source + ", error=" + error + "}";
    }

    public static class Builder {
        public int statusCode;
        public HashMap<String, String> headers;
        public byte[] result;
        public Object error;
        public String errorMessage;
        public boolean isCache;
        public long lastCacheTime;
        public int tunnel;
        public int source;
        public String ip;
        public String originalUrl;
        public int businessCode;
        public final Map<String, String> catExtendMap = new HashMap<>();
        public final Map<String, Long> waterFullInfo = new HashMap<>();

        public Builder() {
        }

        /**
         * error is copied already resolved, so errorMessage stays null here. connectionId,
         * scoreInfo and timeInterval are not carried over and start as null or 0 in the rebuilt
         * response. The headers map is copied, while result stays the same array.
         */
        Builder(Response r) {
            statusCode = r.statusCode;
            headers = new HashMap<>(r.headers);
            result = r.result;
            error = r.error;
            isCache = r.isCache;
            lastCacheTime = r.lastCacheTime;
            tunnel = r.tunnel;
            source = r.source;
            ip = r.ip;
            originalUrl = r.originalUrl;
            businessCode = r.businessCode;
            catExtendMap.putAll(r.catExtendMap);
            waterFullInfo.putAll(r.waterFullInfo);
        }

        public Builder statusCode(int code) {
            this.statusCode = code;
            return this;
        }

        /**
         * Same as statusCode.
         */
        public Builder code(int code) {
            return statusCode(code);
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Builder isCache(boolean cache) {
            this.isCache = cache;
            return this;
        }

        public Builder lastCacheTime(long time) {
            this.lastCacheTime = time;
            return this;
        }

        public Builder tunnel(int tunnel) {
            this.tunnel = tunnel;
            return this;
        }

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder originalUrl(String url) {
            this.originalUrl = url;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
