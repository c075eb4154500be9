/*
 * Parameters for setting a tag: a key, a value map and an options map, with a named option key.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;

@MsiSupport
public class SetTagParam {
    /**
     * Name of an entry in the opts map.
     */
    public static final String KEY_KEEP_TAG = "keepTag";

    /**
     * 标签Key
     */
    public String key;

    /**
     * 标签value
     */
    public HashMap<String, Object> val;

    /**
     * 控制标签行为
     */
    public HashMap<String, Object> opts;
}
