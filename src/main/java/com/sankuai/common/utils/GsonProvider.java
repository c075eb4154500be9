package com.sankuai.common.utils;

import com.google.gson.Gson;

/**
 * The shared Gson instance.
 */
public final class GsonProvider {
    public static final Gson gson = new Gson();
}
