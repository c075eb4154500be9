package com.meituan.passport.converter;

/** Converts the errors of a proxied request before they reach the subscriber. */
public final class ConverterProxy {
    private ConverterProxy() {
    }

    /** Maps an error of the request; the default hands it on unchanged. */
    public static class Handler {
        public Throwable convert(Throwable throwable) {
            return throwable;
        }
    }
}
