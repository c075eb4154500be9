/*
 * Serves and stores responses on disk, one file per cache key under dir. exec defers a read until
 * subscription. read decodes the file and serves it while its age fits the request's cache type,
 * and otherwise answers a miss. put writes a file in the field order read expects, and remove and
 * onCacheFailed delete it. read, put and remove lock the instance, so on one instance a read never
 * overlaps a write.
 */
package com.dianping.nvnetwork.cache;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpService;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import rx.Observable;
import rx.functions.Func0;

/**
 * The response cache: one file per cache key (status, headers, save time, body). A cached answer
 * is served while younger than its type allows (NORMAL 5 minutes, HOURLY an hour, DAILY a day;
 * CRITICAL and SERVICE any age); otherwise the answer is a miss (status -1, from the cache).
 */
public class RxCacheService implements HttpService {

    private static volatile RxCacheService instance;

    /**
     * Lazily builds one shared instance over the "nvcache" folder in the app's cache directory;
     * only the first context passed is used. The constructor is public, so instances over other
     * directories can exist, and they do not share this instance's lock.
     */
    public static RxCacheService getInstance(Context context) {
        if (instance == null) {
            synchronized (RxCacheService.class) {
                if (instance == null) {
                    instance = new RxCacheService(new File(context.getCacheDir(), "nvcache"));
                }
            }
        }
        return instance;
    }

    public final File dir;

    public RxCacheService(File dir) {
        this.dir = dir;
    }

    private File fileFor(Request request) {
        try {
            // The file name is the MD5 of the cache key's UTF-8 bytes as 32 lowercase hex
            // characters, so every key maps to a name of fixed length. If hashing fails, the key's
            // decimal hashCode is used instead.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(request.cacheKey().getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return new File(dir, sb.toString());
        } catch (Exception e) {
            return new File(dir, String.valueOf(request.cacheKey().hashCode()));
        }
    }

    /**
     * NORMAL allows 300000 ms, HOURLY 3600000 ms and DAILY 86400000 ms. Every other type, DISABLED
     * and FORCE included, gets Long.MAX_VALUE and so accepts any age.
     */
    static long maxAge(CacheType type) {
        switch (type) {
            case NORMAL:
                return 5 * 60 * 1000L;
            case HOURLY:
                return 60 * 60 * 1000L;
            case DAILY:
                return 24 * 60 * 60 * 1000L;
            default:
                return Long.MAX_VALUE;
        }
    }

    @Override
    public Observable<Response> exec(final Request request) {
        // defer runs read only when something subscribes, and again for every new subscription.
        return Observable.defer(new Func0<Observable<Response>>() {
            @Override
            public Observable<Response> call() {
                return Observable.just(read(request));
            }
        });
    }

    public synchronized Response read(Request request) {
        File file = fileFor(request);
        if (file.exists()) {
            DataInputStream in = null;
            // A truncated or unreadable file ends in the empty catch and is answered as a miss.
            try {
                in = new DataInputStream(new FileInputStream(file));
                // Fields are read in put's order: status, save time, header JSON, body length,
                // body.
                int status = in.readInt();
                long savedAt = in.readLong();
                // Example with NORMAL: a file saved 240000 ms ago is served, while one saved
                // 360000 ms ago is too old and falls through to a miss; the stale file is left in
                // place.
                if (System.currentTimeMillis() - savedAt <= maxAge(request.defaultCacheType())) {
                    JSONObject headerJson = new JSONObject(in.readUTF());
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    HashMap<String, String> headers = new HashMap<>();
                    for (Iterator<String> it = headerJson.keys(); it.hasNext(); ) {
                        String name = it.next();
                        headers.put(name, headerJson.getString(name));
                    }
                    return new Response.Builder().statusCode(status).headers(headers).result(body).isCache(true)
                            .lastCacheTime(savedAt).source(1).originalUrl(request.url()).build();
                }
            } catch (Exception ignored) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return new Response.Builder().statusCode(-1).error("cache miss").isCache(true).source(1)
                .originalUrl(request.url()).build();
    }

    public synchronized void put(Request request, Response response) {
        // The directory is created on every write, so put works even after the folder was removed.
        dir.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(fileFor(request)));
            out.writeInt(response.statusCode());
            // The save time is the time of writing, not the response's lastCacheTime, so a cached
            // response that is put again starts its age over.
            out.writeLong(System.currentTimeMillis());
            // writeUTF takes at most 65535 encoded bytes. Longer header JSON makes it throw; the
            // exception is swallowed, and a later read of that file fails and reports a miss.
            out.writeUTF(new JSONObject(response.headers()).toString());
            // A null body is stored as length 0, so it reads back as an empty array, not null.
            byte[] body = response.result() == null ? new byte[0] : response.result();
            out.writeInt(body.length);
            out.write(body);
        } catch (Exception ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public synchronized void remove(Request request) {
        fileFor(request).delete();
    }

    /** A cached answer could not be used: it is dropped. */
    public void onCacheFailed(Request request) {
        remove(request);
    }
}
