package com.sankuai.meituan.mapsdk.core.annotations;

import java.util.HashMap;
import java.util.Map;

/**
 * Elements added under a caller's global id, so adding the same id again returns the element.
 */
public class IdRegistry {
    public final Map<String, Annotation> annotations = new HashMap<>();

    public synchronized Annotation get(String id) {
        return annotations.get(id);
    }

    public synchronized void put(String id, Annotation annotation) {
        annotations.put(id, annotation);
    }

    public synchronized void remove(String id) {
        annotations.remove(id);
    }

    public synchronized void clear() {
        annotations.clear();
    }
}
