/*
 * Static helpers for the HTTP code: closing resources while keeping the first failure or dropping
 * checked ones, building immutable lists and array intersections, null-safe equality, formatting a
 * URL's host and port, checking array ranges, and draining an okio Source under a time limit. Only
 * the draining code touches outside state: k shortens the source's timeout deadline while it
 * drains and restores it in a finally block. e runs k with a 100 ms limit and turns any
 * IOException into false.
 */
package com.squareup.okhttp.internal;

import com.meituan.android.paladin.PaladinReporter;
import com.squareup.okhttp.HttpUrl;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Array;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.Source;

public final class i {

    static {
        PaladinReporter.reportId(647990642141338877L);
    }

    /**
     * The empty arrays can be shared because a zero-length array has no elements to change.
     */
    public static final byte[] a = new byte[0];
    public static final String[] b_3 = new String[0];
    public static final Charset c = Charset.forName("UTF-8");

    private i() {
    }

    /**
     * Both resources are closed even when the first close fails, and if both fail the first
     * failure is thrown. An IOException, RuntimeException or Error is rethrown as its own type,
     * and any other Throwable is wrapped in an AssertionError.
     */
    public static void b(Closeable closeable1, Closeable closeable2) throws IOException {
        Throwable thrown = null;
        try {
            closeable1.close();
        } catch (Throwable throwable) {
            thrown = throwable;
        }

        try {
            closeable2.close();
        } catch (Throwable throwable2) {
            if (thrown == null) {
                thrown = throwable2;
            }
        }

        if (thrown != null) {
            if (thrown instanceof IOException) {
                throw (IOException)thrown;
            } else if (thrown instanceof RuntimeException) {
                throw (RuntimeException)thrown;
            } else if (thrown instanceof Error) {
                throw (Error)thrown;
            } else {
                throw new AssertionError(thrown);
            }
        }
    }

    /**
     * Null is ignored; runtime exceptions from close propagate, while checked exceptions are
     * dropped.
     */
    public static void c(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Works like c, except that an AssertionError is swallowed only when j recognizes it and is
     * rethrown otherwise.
     */
    public static void d(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (AssertionError e) {
                if (!j(e)) {
                    throw e;
                }
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }

        }
    }

    public static <T> List<T> h(T... elements) {
        // The array is cloned first, so later writes to the caller's array do not show through the
        // returned unmodifiable list.
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static boolean f(Object a, Object b) {
        // Gives true when both are null or are the same reference; otherwise a's equals decides,
        // so a null a with a non-null b gives false.
        return a == b || a != null && a.equals(b);
    }

    public static String g(HttpUrl url) {
        // The port is appended only when it differs from the scheme's default: http on 80 gives
        // "host", but http on 8080 gives "host:8080".
        return url.port() != HttpUrl.defaultPort(url.scheme()) ? url.host() + ":" + Integer.toString(url.port()) : url.host();
    }

    /**
     * Keeps the order of first and adds the first equal element of second for each element of
     * first, so duplicates in first repeat in the result. A null in first throws
     * NullPointerException at equals, and the returned array's runtime type is String[].
     */
    public static Object[] i(Object[] first, Object[] second) {
        List<Object> result = new ArrayList<>();

        for (Object a : first) {
            for (Object b : second) {
                if (a.equals(b)) {
                    result.add(b);
                    break;
                }
            }
        }

        return result.toArray((Object[])Array.newInstance(String.class, result.size()));
    }

    public static boolean j(AssertionError e) {
        // Needs both a cause and a message containing the getsockname text; a matching message
        // without a cause is not recognized.
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }

    public static boolean k(Source source, int timeout) throws IOException {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        // The drain deadline is the earlier of the current deadline and timeout ms from now. For
        // example, an existing deadline 50 ms away with a timeout of 100 drains for at most 50 ms.
        // With no deadline, originalDuration is Long.MAX_VALUE, so the timeout alone applies.
        long now = System.nanoTime();
        long originalDuration;
        if(source.timeout().hasDeadline()) {
            originalDuration = source.timeout().deadlineNanoTime() - now;
        } else {
            originalDuration = Long.MAX_VALUE;
        }

        source.timeout().deadlineNanoTime(now + Math.min(originalDuration, timeUnit.toNanos((long)timeout)));

        try {
            Buffer skipBuffer = new Buffer();

            // Bytes are read in 2048-byte steps and discarded, so memory use stays bounded however
            // long the body is; true means end of stream was reached.
            while(source.read(skipBuffer, 2048L) != -1L) {
                skipBuffer.clear();
            }

            return true;
        } catch (InterruptedIOException e) {
            return false;
        } finally {
            // Restores the caller's deadline, or clears it when there was none, whether the drain
            // finished, timed out or threw.
            if(originalDuration == Long.MAX_VALUE) {
                source.timeout().clearDeadline();
            } else {
                source.timeout().deadlineNanoTime(now + originalDuration);
            }

        }
    }

    public static void a(long arrayLength, long offset, long count) {
        // OR-ing offset and count gives a negative value when either one is negative. Comparing
        // arrayLength - offset with count avoids overflowing offset + count. For example, length
        // 10, offset 4 and count 7 fails, since 6 < 7.
        if((offset | count) < 0L || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static boolean e(Source source) {
        boolean result;
        try {
            result = k(source, 100);
        } catch (IOException e) {
            return false;
        }

        return result;
    }
}
