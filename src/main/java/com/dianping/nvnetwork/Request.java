/*
 * Describes one request. Builder.build checks the url and hands the builder to the package-private
 * constructor, which fills in defaults (id, method, cache type) and copies every collection, so a
 * Builder can be changed or reused without touching requests already built from it. Some routing
 * and timing fields stay settable after build: input, the failover, QUIC/TCP-only and refused
 * flags, priority, wait times and trace id. newBuilder goes the other way: it copies a request
 * back into a Builder, keeping its id, so a request derived from another shares its identity.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CacheType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * One network request of the shark stack: url, method, headers and body, with its cache type,
 * timeout and routing flags (failover, QUIC/TCP only, priority). Built with Request.Builder; the
 * routing flags are set by the fork service as it picks a channel.
 */
public class Request {

    /**
     * Source of generated ids. getAndIncrement hands out 1, 2, 3 in turn to every request in the
     * process that brings no id of its own, and it is atomic, so concurrent builds never get the
     * same number.
     */
    private static final AtomicLong ID_SEED = new AtomicLong(1);

    /** RequestPriority values */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_VERY_HIGH = 3;

    private final String reqId;
    private final String url;
    private final String method;
    private final HashMap<String, String> headers;
    /**
     * Not final, because setInput can replace the body after build; the method chosen at build
     * time is not recomputed when it does.
     */
    private InputStream input;
    private final CacheType defaultCacheType;
    private final int timeout;
    private final int samplingRate;
    private boolean isFailOver;
    private boolean isPostFailOver;
    private boolean isOnlyQuic;
    private boolean isOnlyTcp;
    /**
     * Has no Builder counterpart and is not copied by newBuilder, so every built request starts
     * with it false.
     */
    private boolean isRefused;
    private final boolean forceHttpTunnel;
    private final HostnameVerifier hostnameVerifier;
    private final SSLSocketFactory sslSocketFactory;
    private final String cacheKey;
    private final String catCommand;
    private final List<String> colorTags;
    private final int disableInterceptors;
    private final boolean disableLogan;
    private final Object tag;
    private int priority;
    private long waitStartTime;
    private long waitEndTime;
    private String traceId;
    /**
     * The getters hand out these live maps, so an entry one holder adds later is seen by every
     * other holder of the request.
     */
    private final Map<String, Object> perfExtraMap;
    private final Map<String, String> catExtendMap;

    Request(Builder b) {
        // An id set on the builder wins, which is how a request rebuilt through newBuilder keeps
        // its id; otherwise the next seed value is used, for example "1" for the first such
        // request.
        this.reqId = b.reqId != null ? b.reqId : String.valueOf(ID_SEED.getAndIncrement());
        this.url = b.url;
        // An explicit method is upper-cased, so "post" becomes "POST". With no method, a body
        // gives POST and no body gives GET; Builder.get and post set the method themselves, so
        // only a builder given neither reaches the body check.
        this.method = b.method == null ? (b.input == null ? "GET" : "POST") : b.method.toUpperCase();
        // The map is copied, so later edits to the builder's map and edits through this request's
        // addHeaders stay apart; a builder with no headers gives an empty map, so header() and
        // addHeaders never meet null.
        this.headers = b.headers == null ? new HashMap<String, String>() : new HashMap<>(b.headers);
        this.input = b.input;
        // A missing cache type means DISABLED, so defaultCacheType() never returns null.
        this.defaultCacheType = b.defaultCacheType == null ? CacheType.DISABLED : b.defaultCacheType;
        this.timeout = b.timeout;
        this.samplingRate = b.samplingRate;
        this.isFailOver = b.isFailOver;
        this.isPostFailOver = b.isPostFailOver;
        this.isOnlyQuic = b.isOnlyQuic;
        this.isOnlyTcp = b.isOnlyTcp;
        this.forceHttpTunnel = b.forceHttpTunnel;
        this.hostnameVerifier = b.hostnameVerifier;
        this.sslSocketFactory = b.sslSocketFactory;
        this.cacheKey = b.cacheKey;
        this.catCommand = b.catCommand;
        this.colorTags = new ArrayList<>(b.colorTags);
        this.disableInterceptors = b.disableInterceptors;
        this.disableLogan = b.disableLogan;
        this.tag = b.tag;
        this.priority = b.priority;
        this.traceId = b.traceId;
        // Copying into ConcurrentHashMaps keeps the builder's maps separate and lets several
        // threads add entries; ConcurrentHashMap rejects null keys and values, which is why
        // perfExtra filters them.
        this.perfExtraMap = new ConcurrentHashMap<>(b.perfExtraMap);
        this.catExtendMap = new ConcurrentHashMap<>(b.catExtendMap);
    }

    public String reqId() {
        return reqId;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    /**
     * Returns the live map, not a copy; changes made through it show in header().
     */
    public HashMap<String, String> headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /**
     * A pair with a null name or value is dropped without notice; an existing name is overwritten.
     */
    public void addHeaders(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    /**
     * Merges every entry into the live headers, replacing values under names already present; a
     * null map is ignored. Unlike the two-argument form, null values inside the map are kept.
     */
    public void addHeaders(HashMap<String, String> map) {
        if (map != null) {
            headers.putAll(map);
        }
    }

    public InputStream input() {
        return input;
    }

    public void setInput(InputStream in) {
        this.input = in;
    }

    public CacheType defaultCacheType() {
        return defaultCacheType;
    }

    public int timeout() {
        return timeout;
    }

    public int samplingRate() {
        return samplingRate;
    }

    public boolean isFailOver() {
        return isFailOver;
    }

    public void setIsFailOver(boolean failOver) {
        this.isFailOver = failOver;
    }

    public boolean isPostFailOver() {
        return isPostFailOver;
    }

    public void setIsPostFailOver(boolean postFailOver) {
        this.isPostFailOver = postFailOver;
    }

    public boolean isOnlyQuic() {
        return isOnlyQuic;
    }

    public void setIsOnlyQuic(boolean onlyQuic) {
        this.isOnlyQuic = onlyQuic;
    }

    public boolean isOnlyTcp() {
        return isOnlyTcp;
    }

    public void setIsOnlyTcp(boolean onlyTcp) {
        this.isOnlyTcp = onlyTcp;
    }

    public boolean isRefused() {
        return isRefused;
    }

    public void setIsRefused(boolean refused) {
        this.isRefused = refused;
    }

    public boolean forceHttpTunnel() {
        return forceHttpTunnel;
    }

    public HostnameVerifier hostnameVerifier() {
        return hostnameVerifier;
    }

    public SSLSocketFactory sslSocketFactory() {
        return sslSocketFactory;
    }

    /**
     * Returns the explicit key when one is set, else the url. newBuilder copies the raw field, so
     * a rebuilt request without its own key still follows a changed url.
     */
    public String cacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    public String catCommand() {
        return catCommand;
    }

    public List<String> colorTags() {
        return colorTags;
    }

    public int disableInterceptors() {
        return disableInterceptors;
    }

    public boolean disableLogan() {
        return disableLogan;
    }

    public Object tag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getWaitStartTime() {
        return waitStartTime;
    }

    public long getWaitEndTime() {
        return waitEndTime;
    }

    public void _internalSetWaitStartTime(long time) {
        this.waitStartTime = time;
    }

    public void _internalSetWaitEndTime(long time) {
        this.waitEndTime = time;
    }

    public String traceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public Map<String, Object> getPerfExtraMap() {
        return perfExtraMap;
    }

    public Map<String, String> getCatExtendMap() {
        return catExtendMap;
    }

    /**
     * The builder starts from every field of this request except isRefused, reqId included, so
     * build() yields a request with the same id unless reqId is set again.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        // For example, Request{GET /a, reqId=3}.
        return "Request{" + method + " " + url + ", reqId=" + reqId + "}";
    }

    public static class Builder {
        String reqId;
        String url;
        String method;
        HashMap<String, String> headers;
        InputStream input;
        CacheType defaultCacheType;
        int timeout;
        /**
         * Defaults for fields the caller leaves alone: a sampling rate of 100, failover on and
         * normal priority. The rest start at zero, false or null, and the Request constructor
         * fills in those that have a default.
         */
        int samplingRate = 100;
        boolean isFailOver = true;
        boolean isPostFailOver;
        boolean isOnlyQuic;
        boolean isOnlyTcp;
        boolean forceHttpTunnel;
        HostnameVerifier hostnameVerifier;
        SSLSocketFactory sslSocketFactory;
        String cacheKey;
        String catCommand;
        final List<String> colorTags = new ArrayList<>();
        int disableInterceptors;
        boolean disableLogan;
        Object tag;
        int priority = PRIORITY_NORMAL;
        String traceId;
        final Map<String, Object> perfExtraMap = new HashMap<>();
        final Map<String, String> catExtendMap = new HashMap<>();

        public Builder() {
        }

        /**
         * Copies values already resolved, so the method is upper-cased and a missing cache type is
         * already DISABLED. Headers, tags and maps are copied, so editing the builder leaves the
         * source request unchanged; the input stream object itself is shared.
         */
        Builder(Request r) {
            reqId = r.reqId;
            url = r.url;
            method = r.method;
            headers = new HashMap<>(r.headers);
            input = r.input;
            defaultCacheType = r.defaultCacheType;
            timeout = r.timeout;
            samplingRate = r.samplingRate;
            isFailOver = r.isFailOver;
            isPostFailOver = r.isPostFailOver;
            isOnlyQuic = r.isOnlyQuic;
            isOnlyTcp = r.isOnlyTcp;
            forceHttpTunnel = r.forceHttpTunnel;
            hostnameVerifier = r.hostnameVerifier;
            sslSocketFactory = r.sslSocketFactory;
            cacheKey = r.cacheKey;
            catCommand = r.catCommand;
            colorTags.addAll(r.colorTags);
            disableInterceptors = r.disableInterceptors;
            disableLogan = r.disableLogan;
            tag = r.tag;
            priority = r.priority;
            traceId = r.traceId;
            perfExtraMap.putAll(r.perfExtraMap);
            catExtendMap.putAll(r.catExtendMap);
        }

        public Builder reqId(String id) {
            this.reqId = id;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder get() {
            return method("GET");
        }

        /**
         * Sets the body and the method together; passing null still leaves the method POST,
         * because an explicit method wins over the body check.
         */
        public Builder post(InputStream body) {
            this.input = body;
            return method("POST");
        }

        public Builder headers(HashMap<String, String> headers) {
            // Keeps its own copy, so later changes to the caller's map have no effect; null
            // discards every header added so far.
            this.headers = headers == null ? null : new HashMap<>(headers);
            return this;
        }

        /**
         * Creates the map on first use, even when the pair is then dropped for a null name or
         * value.
         */
        public Builder addHeaders(String name, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder defaultCacheType(CacheType type) {
            this.defaultCacheType = type;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder samplingRate(int rate) {
            this.samplingRate = rate;
            return this;
        }

        public Builder isFailOver(boolean failOver) {
            this.isFailOver = failOver;
            return this;
        }

        public Builder isPostFailOver(boolean postFailOver) {
            this.isPostFailOver = postFailOver;
            return this;
        }

        public Builder forceHttpTunnel(boolean force) {
            this.forceHttpTunnel = force;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory) {
            this.sslSocketFactory = factory;
            return this;
        }

        public Builder cacheKey(String key) {
            this.cacheKey = key;
            return this;
        }

        public Builder catCommand(String command) {
            this.catCommand = command;
            return this;
        }

        /**
         * A null name is skipped; duplicates are kept, in the order they were added.
         */
        public Builder colorTag(String name) {
            if (name != null) {
                colorTags.add(name);
            }
            return this;
        }

        public Builder disableInterceptors(int flags) {
            this.disableInterceptors = flags;
            return this;
        }

        public Builder disableLogan(boolean disable) {
            this.disableLogan = disable;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Null keys and values are skipped, because the Request constructor copies this map into a
         * ConcurrentHashMap, which rejects them.
         */
        public Builder perfExtra(String key, Object value) {
            if (key != null && value != null) {
                perfExtraMap.put(key, value);
            }
            return this;
        }

        /**
         * The url is the only required field; every other field falls back to its default in the
         * constructor.
         */
        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
