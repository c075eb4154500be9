package com.meituan.msc.blink;

import com.meituan.msc.jse.bridge.MSCReadableMap;

import org.json.JSONObject;

import java.util.Map;

/**
 * Properties decoded from a renderer batch, read by the view managers as a ReadableMap.
 */
public final class PropsData extends MSCReadableMap {

    public PropsData(Map<String, Object> props) {
        super(new JSONObject(props));
    }
}
