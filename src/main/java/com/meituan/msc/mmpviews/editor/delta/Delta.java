/*
 * Builds, edits and serialises editor content as a flat list of insert ops in delta JSON form.
 * Text additions go through insert and push, which drop empty text and join a text op onto a
 * preceding text op with equal attributes. Edits copy the op list and push the pieces back, so
 * merging happens again. Positions count characters, an embed taking one.
 */
package com.meituan.msc.mmpviews.editor.delta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The editor's content as a list of insert ops (the delta JSON format {"ops":[{insert, attributes}]}).
 * Neighbouring text ops with equal attributes are kept as one op.
 */
public final class Delta {
    public final List<Op> ops = new ArrayList<>();
    /** Images of this content whose load has not finished. */
    public final AtomicInteger loadingImageCount = new AtomicInteger();

    public Delta() {
    }

    public Delta(String insert, Map<String, Object> attributes) {
        insert(insert, attributes);
    }

    /** Reads delta JSON: an object with "ops", or the ops array itself. Bad JSON gives an empty delta. */
    public Delta(String json) {
        if (json == null) {
            return;
        }
        try {
            String trimmed = json.trim();
            // Text starting with "[" is read as the ops array itself; any other text must be an
            // object, and one without an ops array gives an empty delta.
            JSONArray array = trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONObject(trimmed).optJSONArray("ops");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject op = array.optJSONObject(i);
                if (op == null) {
                    continue;
                }
                Object insert = op.opt("insert");
                // An attributes key whose value is not an object yields null attributes.
                Map<String, Object> attributes = op.has("attributes") ? toMap(op.optJSONObject("attributes")) : null;
                // String inserts are merged and empty ones dropped; object inserts become embeds;
                // other insert types, such as numbers, are skipped.
                if (insert instanceof String) {
                    insert((String) insert, attributes);
                } else if (insert instanceof JSONObject) {
                    push(new Op(toMap((JSONObject) insert), attributes));
                }
            }
        } catch (JSONException e) {
            // A parse error part way through discards the ops already read, so the result is empty
            // rather than partial.
            ops.clear();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            // Nested objects become nested maps and JSON null becomes null; arrays stay JSONArray.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    public Delta insert(String text, Map<String, Object> attributes) {
        if (text == null || text.isEmpty()) {
            return this;
        }
        // The attributes are copied, and an empty map is stored as null.
        return push(new Op(text, attributes == null || attributes.isEmpty() ? null : new HashMap<>(attributes)));
    }

    /** Adds the op at the end, joined to the last op when both are text with equal attributes. */
    public Delta push(Op op) {
        if (!ops.isEmpty()) {
            Op last = ops.get(ops.size() - 1);
            // Only two text ops merge: last "ab" and new "c", both {bold:true}, become one "abc"
            // op; the merged op is a new object, so an Op shared with another delta is not
            // changed.
            if (last.insert instanceof String && op.insert instanceof String && sameAttributes(last.attributes, op.attributes)) {
                ops.set(ops.size() - 1, new Op((String) last.insert + op.insert, last.attributes));
                return this;
            }
        }
        ops.add(op);
        return this;
    }

    private static boolean sameAttributes(Map<String, Object> a, Map<String, Object> b) {
        boolean aEmpty = a == null || a.isEmpty();
        boolean bEmpty = b == null || b.isEmpty();
        // Null and empty count as equal; otherwise Map.equals decides.
        return aEmpty || bEmpty ? aEmpty == bEmpty : a.equals(b);
    }

    public Delta append(Delta other) {
        if (other != null) {
            for (Op op : other.ops) {
                // Ops are added by reference, so both deltas may hold the same Op object.
                push(op);
            }
        }
        return this;
    }

    public int length() {
        int length = 0;
        for (Op op : ops) {
            length += Op.length(op);
        }
        return length;
    }

    public boolean endWithNewLine() {
        if (ops.isEmpty()) {
            return false;
        }
        Object insert = ops.get(ops.size() - 1).insert;
        // An embed as the last op never counts as a trailing newline.
        return insert instanceof String && ((String) insert).endsWith("\n");
    }

    /** Removes count characters from index on; an embed counts as one. */
    public void deleteAt(int index, int count) {
        List<Op> old = new ArrayList<>(ops);
        ops.clear();
        int pos = 0;
        int end = index + count;
        for (Op op : old) {
            int length = Op.length(op);
            // from and to clip the range [index, end) to this op. Example: ops "hello" and
            // "world", deleteAt(3, 4): the first keeps "hel" (cut 3 to 5), the second keeps "rld"
            // (cut 0 to 2), and with equal attributes they merge into "helrld".
            int from = Math.max(index - pos, 0);
            int to = Math.min(end - pos, length);
            if (from >= to) {
                push(op);
            } else if (op.insert instanceof String) {
                // Only text is rebuilt; an embed that falls inside the range is not pushed back,
                // which deletes it.
                String text = (String) op.insert;
                insert(text.substring(0, from) + text.substring(to), op.attributes);
            }
            pos += length;
        }
    }

    /** Inserts text at index, formatted like the text just before it. */
    public void insertTextAt(int index, String text) {
        insertOpAt(index, text, null);
    }

    /** Inserts an image embed {"image": src} at index; the other keys of the object become its attributes. */
    public Op insertImageAt(int index, JSONObject image) {
        if (image == null) {
            return null;
        }
        Map<String, Object> insert = new HashMap<>();
        insert.put("image", image.optString("src"));
        Map<String, Object> attributes = new HashMap<>();
        Iterator<String> keys = image.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"src".equals(key)) {
                attributes.put(key, image.opt(key));
            }
        }
        // The same Op object is placed in ops and returned, so later changes to its attributes
        // show in this delta.
        Op op = new Op(insert, attributes);
        insertOpAt(index, null, op);
        return op;
    }

    private void insertOpAt(int index, String text, Op embed) {
        List<Op> old = new ArrayList<>(ops);
        ops.clear();
        int pos = 0;
        boolean done = false;
        for (Op op : old) {
            int length = Op.length(op);
            // The target is the first op whose range (pos, pos+length] holds index, or the first
            // op for index 0, so an index at the end of an op joins that op. Example: ops "ab",
            // "cd", index 2 picks "ab" with at 2.
            if (!done && index <= pos + length && (index > pos || pos == 0 && index == 0)) {
                int at = index - pos;
                if (op.insert instanceof String) {
                    String value = (String) op.insert;
                    insert(value.substring(0, at), op.attributes);
                    // Text inserted inside or at the end of a text op takes that op's attributes;
                    // at its start it takes none.
                    addNew(text, embed, at > 0 ? op.attributes : null);
                    insert(value.substring(at), op.attributes);
                } else if (at == 0) {
                    // An embed has length 1, so at is 0 here (new content goes before it) or 1
                    // below (after it).
                    addNew(text, embed, null);
                    push(op);
                } else {
                    push(op);
                    addNew(text, embed, null);
                }
                done = true;
            } else {
                push(op);
            }
            pos += length;
        }
        // Covers an empty delta and an index past the end: the new content is appended.
        if (!done) {
            addNew(text, embed, null);
        }
    }

    private void addNew(String text, Op embed, Map<String, Object> attributes) {
        if (embed != null) {
            ops.add(embed);
        } else {
            insert(text, attributes);
        }
    }

    /** The delta JSON: {"ops":[{"insert":...,"attributes":{...}}]}. */
    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        try {
            for (Op op : ops) {
                JSONObject json = new JSONObject();
                json.put("insert", op.insert instanceof Map ? new JSONObject((Map) op.insert) : op.insert);
                if (op.attributes != null && !op.attributes.isEmpty()) {
                    json.put("attributes", new JSONObject(op.attributes));
                }
                array.put(json);
            }
            return new JSONObject().put("ops", array).toString();
        } catch (JSONException e) {
            // Returned if writing any op to JSON throws, so the content is then reported as empty.
            return "{\"ops\":[]}";
        }
    }
}
