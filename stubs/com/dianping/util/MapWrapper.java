// Stand-in for com.dianping.util.MapWrapper of the outside DP util library: a request body stream
// that form-encodes (application/x-www-form-urlencoded, UTF-8) the map it wraps.
package com.dianping.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class MapWrapper extends InputStream {

    public final Map map;
    private ByteArrayInputStream data;

    public MapWrapper(Map map) {
        this.map = map;
    }

    private ByteArrayInputStream data() {
        if (data == null) {
            StringBuilder sb = new StringBuilder();
            try {
                for (Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
                }
                data = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                data = new ByteArrayInputStream(new byte[0]);
            }
        }
        return data;
    }

    public Map getMap() {
        return map;
    }

    @Override
    public int read() {
        return data().read();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return data().read(b, off, len);
    }

    @Override
    public int available() {
        return data().available();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int limit) {
        data().mark(limit);
    }

    @Override
    public synchronized void reset() {
        data().reset();
    }
}
