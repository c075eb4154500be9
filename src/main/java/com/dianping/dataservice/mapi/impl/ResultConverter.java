package com.dianping.dataservice.mapi.impl;

import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;

/**
 * Decodes a MAPI response body (an archive) into a DPObject; a body that is no archive stays bytes.
 */
public final class ResultConverter {

    private ResultConverter() {
    }

    public static Object convert(byte[] body) {
        try {
            DPObject object = new DPObject();
            object.unarchive(new Unarchiver(body));
            return object;
        } catch (Exception e) {
            return body;
        }
    }
}
