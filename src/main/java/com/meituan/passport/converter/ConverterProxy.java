package com.meituan.passport.converter;

/** Written from its callers; holds only the members they use. */
public class ConverterProxy {
    public static class Handler {
    }
}
