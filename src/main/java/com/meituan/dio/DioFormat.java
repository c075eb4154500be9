/*
 * Recognizes and reads .dio archives. isDioArchive checks the four magic bytes, and readIndex
 * parses the JSON index that follows them into DioEntry objects keyed by name.
 */
package com.meituan.dio;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The .dio archive layout: "DIO1", a big-endian int N, N bytes of UTF-8 JSON
 * {"entries":[{"name","offset","length"}]} (offsets from the archive start), then the entries'
 * bytes.
 */
public final class DioFormat {
    public static final byte[] MAGIC = {'D', 'I', 'O', '1'};

    private DioFormat() {
    }

    public static boolean isDioArchive(File file) {
        // Eight bytes are the least an archive can hold: the magic and the index size.
        if (file == null || !file.isFile() || file.length() < 8) {
            return false;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] head = new byte[4];
                // A first read shorter than four bytes counts as no archive.
                return in.read(head) == 4 && head[0] == MAGIC[0] && head[1] == MAGIC[1] && head[2] == MAGIC[2] && head[3] == MAGIC[3];
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** The archive's entries by name, in stored order. */
    public static Map<String, DioEntry> readIndex(File archive) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(archive));
        try {
            byte[] head = new byte[4];
            // The magic is read past here without being compared.
            in.readFully(head);
            int size = in.readInt();
            // The bound rejects a negative size, or one larger than the file, before the array is
            // allocated; for example, a 100-byte file that declares size 500 fails here.
            if (size < 0 || size > archive.length()) {
                throw new IOException("bad dio index size " + size);
            }
            byte[] index = new byte[size];
            in.readFully(index);
            JSONArray entries = new JSONObject(new String(index, Charset.forName("UTF-8"))).getJSONArray("entries");
            Map<String, DioEntry> result = new LinkedHashMap<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                String name = entry.getString("name");
                // A repeated name keeps the later entry, at the first one's place in the order.
                result.put(name, new DioEntry(name, entry.getInt("offset"), entry.getInt("length")));
            }
            return result;
        } catch (org.json.JSONException e) {
            // JSON errors, missing fields among them, surface as IOException, so callers handle
            // one exception type.
            throw new IOException("bad dio index", e);
        } finally {
            in.close();
        }
    }
}
