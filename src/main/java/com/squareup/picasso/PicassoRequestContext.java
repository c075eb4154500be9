/*
 * Creates a ThreadLocal when the class loads and a ConcurrentHashMap per instance, storing neither
 * in a field.
 */
package com.squareup.picasso;

import java.util.concurrent.ConcurrentHashMap;

public class PicassoRequestContext {
    static {
        new ThreadLocal<>();
    }

    public PicassoRequestContext() {
        new ConcurrentHashMap<>();
    }
}
