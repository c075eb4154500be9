/*
 * Sends geocode and reverse-geocode requests to the search server and turns the JSON answers into
 * result objects. The sync getters build the URL, call request on the calling thread and map the
 * object with Gson. The async variants do the same on a shared cached pool, then post to the main
 * looper, where both registered listeners may be called: one with the mapped object and one with
 * the raw JSON text. request is the one place where transport, HTTP and status failures become
 * MTMapException, whose error code the async path hands to the listeners.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeResult;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Geocode ("v1/geo") and reverse geocode ("v1/regeo") over HTTP GET on the map search server
 * (HostConfig). Answers are JSON objects with "status" (0 = success) and "info"; the rest are the
 * result fields. Async calls answer on the main thread with code 0 or the error code.
 */
public final class GeocodeSearchImpl extends MapSearchBase implements IGeocodeSearch {
    /** Code of a failure without a server status (no connection, bad JSON). */
    public static final int ERROR_IO = -1;

    /**
     * One client shared by every instance, so connections are pooled across them; a connect or
     * read over 10 seconds fails with an IOException, which request reports as ERROR_IO.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    /**
     * Shared by every instance; a cached pool starts a new thread when none is idle, so concurrent
     * async searches do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Results are posted here so listeners run on the main thread whatever thread started the
     * search.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because setters may run on any thread while main-thread callbacks read it; a
     * listener set after a search starts but before its post runs still gets that answer.
     */
    private volatile GeocodeSearch.OnSearchListener onSearchListener;
    private volatile GeocodeSearch.OnSearchForJSONListener onSearchForJSONListener;

    public GeocodeSearchImpl(Context context) {
        super(context);
    }

    @Override
    public void setOnSearchListener(GeocodeSearch.OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    @Override
    public void setOnSearchForJSONListener(GeocodeSearch.OnSearchForJSONListener listener) {
        this.onSearchForJSONListener = listener;
    }

    /**
     * Blocks the caller for the whole HTTP call, so it cannot run on the main thread; a failure
     * surfaces as MTMapException, not as a null result.
     */
    @Override
    public GeocodeResult getGeocode(GeocodeQuery query) throws MTMapException {
        return new Gson().fromJson(request(geocodeUrl(query)), GeocodeResult.class);
    }

    @Override
    public ReGeocodeResult getReGeocode(ReGeocodeQuery query) throws MTMapException {
        return new Gson().fromJson(request(reGeocodeUrl(query)), ReGeocodeResult.class);
    }

    @Override
    public void getGeocodeAsync(final GeocodeQuery query) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject json = null;
                // Stays 0 on success; on failure json stays null and code takes the exception's
                // code, e.g. ERROR_IO for a timeout or the server's nonzero status.
                int code = 0;
                try {
                    json = request(geocodeUrl(query));
                } catch (MTMapException e) {
                    code = e.getErrorCode();
                }
                final JsonObject answer = json;
                final int result = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each listener is read once into a local so a concurrent setter cannot
                        // null it between the check and the call.
                        GeocodeSearch.OnSearchListener listener = onSearchListener;
                        if (listener != null) {
                            // A failed search gives a null result together with its nonzero code.
                            listener.onGeocodeSearched(query, answer == null ? null : new Gson().fromJson(answer, GeocodeResult.class), result);
                        }
                        GeocodeSearch.OnSearchForJSONListener jsonListener = onSearchForJSONListener;
                        if (jsonListener != null) {
                            jsonListener.onGeocodeSearched(query, answer == null ? null : answer.toString(), result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as getGeocodeAsync, with the reverse-geocode URL and result type.
     */
    @Override
    public void getReGeocodeAsync(final ReGeocodeQuery query) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject json = null;
                int code = 0;
                try {
                    json = request(reGeocodeUrl(query));
                } catch (MTMapException e) {
                    code = e.getErrorCode();
                }
                final JsonObject answer = json;
                final int result = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GeocodeSearch.OnSearchListener listener = onSearchListener;
                        if (listener != null) {
                            listener.onReGeocodeSearched(query, answer == null ? null : new Gson().fromJson(answer, ReGeocodeResult.class), result);
                        }
                        GeocodeSearch.OnSearchForJSONListener jsonListener = onSearchForJSONListener;
                        if (jsonListener != null) {
                            jsonListener.onReGeocodeSearched(query, answer == null ? null : answer.toString(), result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Key and address are always sent and city only when non-empty; Uri.Builder percent-encodes
     * each value, so spaces or non-ASCII text in an address go into the query encoded.
     */
    static String geocodeUrl(GeocodeQuery query) {
        Uri.Builder builder = Uri.parse(HostConfig.getBaseUrl() + "v1/geo").buildUpon()
                .appendQueryParameter("key", query.getKey())
                .appendQueryParameter("address", query.getAddress());
        if (!TextUtils.isEmpty(query.getCity())) {
            builder.appendQueryParameter("city", query.getCity());
        }
        return appendBase(builder, query).build().toString();
    }

    /**
     * show_fields joins each field's value with '|', e.g. two fields with values a and b give
     * "a|b"; with no fields the parameter is left out.
     */
    static String reGeocodeUrl(ReGeocodeQuery query) {
        StringBuilder fields = new StringBuilder();
        for (ReGeocodeQuery.ShowField field : query.showFields) {
            if (fields.length() > 0) {
                fields.append('|');
            }
            fields.append(field.value);
        }
        // HostConfig keeps the base URL ending in '/', so appending the path gives a single slash.
        Uri.Builder builder = Uri.parse(HostConfig.getBaseUrl() + "v1/regeo").buildUpon()
                .appendQueryParameter("key", query.getKey())
                .appendQueryParameter("location", String.valueOf(query.getPoint()));
        if (fields.length() > 0) {
            builder.appendQueryParameter("show_fields", fields.toString());
        }
        return appendBase(builder, query).build().toString();
    }

    /**
     * Adds the parameters both query kinds share: biz only when non-empty, and platform, as the
     * lower-cased enum name, only when set.
     */
    private static Uri.Builder appendBase(Uri.Builder builder, BaseQuery query) {
        if (!TextUtils.isEmpty(query.biz)) {
            builder.appendQueryParameter("biz", query.biz);
        }
        if (query.searchPlatform != null) {
            builder.appendQueryParameter("platform", query.searchPlatform.name().toLowerCase());
        }
        return builder;
    }

    /** The answer object; a transport, HTTP or status failure becomes an MTMapException. */
    static JsonObject request(String url) throws MTMapException {
        // try-with-resources closes the response and its body on every path, including the throws
        // below.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx answer uses the HTTP status as the error code, e.g. a 404 reaches async
            // listeners as code 404.
            if (!response.isSuccessful() || response.body() == null) {
                throw new MTMapException(response.code(), "HTTP " + response.code(), null);
            }
            // A body that is not JSON makes the parser throw a RuntimeException, which is reported
            // as ERROR_IO below.
            JsonElement element = new JsonParser().parse(response.body().string());
            if (!element.isJsonObject()) {
                throw new MTMapException(ERROR_IO, "not a JSON object", null);
            }
            JsonObject json = element.getAsJsonObject();
            // A missing status counts as success; a status that is not a number throws and becomes
            // ERROR_IO.
            int status = json.has("status") ? json.get("status").getAsInt() : 0;
            if (status != 0) {
                // A missing info gives an empty message; the status is both the exception's code
                // and its cause's code.
                String info = json.has("info") ? json.get("info").getAsString() : "";
                throw new MTMapException(status, info, new BusinessException(status, info));
            }
            return json;
        } catch (MTMapException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new MTMapException(ERROR_IO, String.valueOf(e.getMessage()), e);
        }
    }
}
