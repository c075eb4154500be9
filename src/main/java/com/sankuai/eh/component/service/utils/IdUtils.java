package com.sankuai.eh.component.service.utils;

import java.util.UUID;

/** Ids of the EH traces. */
public final class IdUtils {
    private IdUtils() {
    }

    public static String createId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
