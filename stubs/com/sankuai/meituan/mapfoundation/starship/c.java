// Small working replacement for the map platform's StarShip network carrier (outside SDK, no files
// in the tree): the text-in, text-out form of the carrier over StarShipService.
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class c {
    /** POSTs (an empty body when none is given) and returns the answer's text. */
    public String d(String url, Map<String, Object> headers, Map<String, Object> params, String body) throws IOException {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body == null ? "" : body);
        return StarShipCarrier.getService().post(url, headers, params, requestBody).getBody();
    }
}
