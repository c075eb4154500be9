// Small working replacement for the map platform's StarShip network carrier (outside SDK, no files
// in the tree): request bodies as okhttp3 bodies.
package com.sankuai.meituan.mapfoundation.starship.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RequestBodyBuilder {
    private RequestBodyBuilder() {
    }

    public static RequestBody build(String mime, byte[] content) {
        return RequestBody.create(MediaType.parse(mime), content == null ? new byte[0] : content);
    }
}
