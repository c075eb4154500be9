package com.sankuai.eh.component.service.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** Decodes a downloaded EH file: JSON content as a JsonElement, any other text as it is. */
public final class ValueCodec {
    private ValueCodec() {
    }

    public static Object decode(String content) {
        if (content == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(content);
            return element.isJsonObject() || element.isJsonArray() ? element : content;
        } catch (RuntimeException e) {
            return content;
        }
    }
}
