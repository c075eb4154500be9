package com.meituan.android.msc.csslib;

/**
 * Entry of MSC's native CSS library. The library is a native host that is not on this JVM: this is
 * its plain stand-in. It keeps the stylesheet text read for each key (so a second parse of the same
 * key is served from the cache), answers cascades with no computed styles and calculated styles with
 * an empty object. The lock serialises the work that the layout nodes do with it.
 */
public final class CSSParserNative {
    /** Lock held while native CSS or layout memory is touched. */
    public static final Object lock = new Object();
    public static final Object LOCK = lock;

    /** Whether init ran; the native library itself is not loaded on this JVM. */
    public static volatile boolean inited;
    public static volatile boolean logEnabled;
    public static volatile boolean cacheEnabled;
    public static volatile boolean traceEnabled;
    public static volatile boolean optEnabled;

    /** Parser sources reported by parseCss. */
    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_CACHE_LRU = 1;
    public static final int SOURCE_DIO_JAVA = 4;

    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    /** Supplies the text of a stylesheet. */
    public interface ContentReader {
        String read();
    }

    private static final java.util.Map<String, String> PARSED = new java.util.HashMap<>();

    private CSSParserNative() {
    }

    /**
     * Parses the stylesheet stored under key; the text comes from reader, or from loader applied to
     * the file that fileSupplier gives when the reader has none. Returns the parser source.
     */
    public static <F> int parseCss(String key, ContentReader reader, Provider<F> fileSupplier,
                                   com.meituan.msc.common.support.java.util.function.Function<F, String> loader) {
        synchronized (lock) {
            if (cacheEnabled && PARSED.containsKey(key)) {
                return SOURCE_CACHE_LRU;
            }
            String css = reader == null ? null : reader.read();
            if ((css == null || css.isEmpty()) && fileSupplier != null && loader != null && fileSupplier.get() != null) {
                css = loader.apply(fileSupplier.get());
            }
            if (css == null) {
                return SOURCE_NONE;
            }
            PARSED.put(key, css);
            return SOURCE_DIO_JAVA;
        }
    }

    /** Parses ahead of the page's first render; the result serves the later parseCss. */
    public static <F> void preParseCss(String key, ContentReader reader, Provider<F> fileSupplier,
                                       com.meituan.msc.common.support.java.util.function.Function<F, String> loader) {
        parseCss(key, reader, fileSupplier, loader);
    }

    /** Drops the stylesheet stored under key. */
    public static void destroy(String key) {
        synchronized (lock) {
            PARSED.remove(key);
        }
    }

    /**
     * Cascades the stylesheet of cssKey over the node tree and returns the computed styles of the
     * changed nodes (see RenderStyleWrapper); the stand-in computes none.
     */
    public static <F> byte[] cascade(String cssKey, long timestamp, Object nodeCallback, boolean isCascadeRoot,
                                     Provider<F> cssFileSupplier,
                                     com.meituan.msc.common.support.java.util.function.Function<F, String> fileReader) {
        return new byte[0];
    }

    private static final java.util.Set<Object> PROVIDERS = java.util.Collections.synchronizedSet(new java.util.HashSet<Object>());

    /** Registers a page context's style provider with the CSS engine; the stand-in only keeps it. */
    public static void register(Object provider) {
        PROVIDERS.add(provider);
    }

    /** Calculated styles of a node's native style handle, keyed by TransformKey index; none here. */
    public static String getSimplifiedCalculatedStyles(long styleHandle) {
        return "{}";
    }

    /** Takes the parser switches (log, cache, trace, opt) once; later calls keep the first ones. */
    public static void init(android.content.Context context, boolean log, boolean cache, boolean trace, boolean opt) {
        synchronized (lock) {
            if (inited) {
                return;
            }
            logEnabled = log;
            cacheEnabled = cache;
            traceEnabled = trace;
            optEnabled = opt;
            inited = true;
        }
    }
}
