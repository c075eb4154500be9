package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data a listener attaches to a first-frame measurement after it was taken.
 */
public class FFPAttachData {
    public final Map<String, Object> data = new ConcurrentHashMap<>();
}
