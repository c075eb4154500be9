/*
 * Holds a map from attribute name to its raw Gson JSON element.
 */
package com.sankuai.eh.plugins.skeleton.view;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public final class SkeletonAttributes {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, JsonElement> attributes;
}
